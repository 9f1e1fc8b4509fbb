/*
 * Declares the EnumProcesses binding and loads it only on Windows; elsewhere INSTANCE is null, so
 * callers must check it before use. decodeStrings runs first in the init block on every platform
 * and supplies the library name and the message used when the load returns null.
 */
package com.jetbrains.toolbox.interop

import com.jetbrains.toolbox.OS
import com.sun.jna.Library
import com.sun.jna.Native

interface Win32Psapi : Library {

    // BOOL WINAPI EnumProcesses(
    //  _Out_ DWORD	*pProcessIds,
    //  _In_  DWORD cb,
    //  _Out_ DWORD *pBytesReturned
    // );
    fun EnumProcesses(pProcessIds: IntArray?, cb: Int, pBytesReturned: IntArray?): Boolean

    companion object {
        val INSTANCE: Win32Psapi?

        init {
            val strings = decodeStrings()
            INSTANCE = if (OS.isWindows()) {
                Native.loadLibrary(
                        strings[0],
                        Win32Psapi::class.java
                ) ?: throw NullPointerException(
                        strings[1]
                )
            } else null
        }

        // Splits the packed constant into length-prefixed parts and decodes each
        private fun decodeStrings(): Array<String?> {
            // There are exactly two slots, for the library name and then the error message, so a
            // packed constant with more than two parts would throw ArrayIndexOutOfBoundsException.
            val strings = arrayOfNulls<String>(2)
            var count = 0
            val packed = ""
            val length = packed.length
            // The first part has a fixed length of 5, and each later part is preceded by one char
            // whose code gives its length.
            var chunk = 5
            // Starting at -1 makes the first increment land on 0, and on later rounds the
            // increment steps past the length char.
            var pos = -1
            while (true) {
                pos++
                strings[count++] = decode(97, keyChars(packed.substring(pos, pos + chunk)))
                pos += chunk
                if (pos >= length) {
                    break
                }
                // For example, after the 5-char first part pos is 5, and if the char there has
                // code 3, the next round reads positions 6 to 8.
                chunk = packed[pos].code
            }
            return strings
        }

        private fun keyChars(s: String): CharArray {
            val chars = s.toCharArray()
            if (chars.size < 2) {
                // Only a one-character input is altered, by XOR 0x27.
                chars[0] = (chars[0].code xor 0x27).toChar()
            }
            return chars
        }

        // Decodes an encoded string constant in place
        private fun decode(key: Int, chars: CharArray): String {
            for (i in chars.indices) {
                // This uses the same 7-step mask cycle as decode in the other bindings, with its
                // own values, and XOR makes it self-inverse for a given key.
                val mask = when (i % 7) {
                    0 -> 20
                    1 -> 125
                    2 -> 40
                    3 -> 127
                    4 -> 94
                    5 -> 48
                    else -> 39
                }
                chars[i] = (chars[i].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }
    }
}
