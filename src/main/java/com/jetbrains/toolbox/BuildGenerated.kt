/*
 * Provides the version, build date and build year, decoded once at object initialization from one
 * packed table. The init loop cuts length-prefixed segments and passes each to decode, which XORs
 * the chars with key 101 and a seven-step positional mask; the results fill three fixed slots.
 */
package com.jetbrains.toolbox

object BuildGenerated {
    const val isSNAPSHOT = false

    @JvmField
    val Version: String

    @JvmField
    val BuildDate: String

    @JvmField
    val BuildYear: String

    init {
        val strings = Array(3) { "" }
        val packed = ""
        var count = 0
        var length = 4
        var pos = 0
        // Each segment after the first is prefixed by its length
        while (true) {
            strings[count++] = decode(101, encodedString = packed.substring(pos, pos + length))
            pos += length
            if (pos >= packed.length) {
                break
            }
            // pos is advanced past the length char, so the next substring starts right after its
            // prefix.
            length = packed[pos].code
            pos++
        }
        Version = strings[1]
        BuildDate = strings[2]
        BuildYear = strings[0]
    }

    private fun decode(key: Int, encodedString: String): String {
        val chars = encodedString.toCharArray()
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 0x0f).toChar()
        }
        var i = 0
        while (i < chars.size) {
            val b = chars[i].code xor (key xor when (i % 7) {
                0 -> 30
                1 -> 116
                2 -> 55
                3 -> 26
                4 -> 33
                5 -> 53
                else -> '\u000f'.code
            })
            chars[i] = b.toChar()
            i++
        }
        return String(chars).intern()
    }
}
