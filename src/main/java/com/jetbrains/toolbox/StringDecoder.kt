// Stand-in: the decoder of the hidden string tables is not part of this library.
// It decodes nothing and hands its input back unchanged.
package com.jetbrains.toolbox

object StringDecoder {
    /**
     * Returns the very array passed in, so later writes to the result also change the caller's
     * array.
     */
    fun decode(strings: Array<String>): Array<String> = strings
}
