/*
 * Binds the Windows GetACP call through JNA with Unicode options, and falls back to an object
 * whose GetACP returns 0 when loading yields null. The library name is built during companion
 * initialization by passing the constant through keyChars and then decode.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Native
import com.sun.jna.win32.StdCallLibrary
import com.sun.jna.win32.W32APIOptions

interface Win32Nls: StdCallLibrary {

    fun GetACP(): Int

    companion object {
        val INSTANCE: Win32Nls = Native.load(
                decode(60, keyChars("")),
                Win32Nls::class.java,
                W32APIOptions.UNICODE_OPTIONS
        ) ?: object : Win32Nls {
            override fun GetACP(): Int {
                return 0
            }
        }

        /**
         * A one-character input has its only char flipped by XOR 0x20, and longer inputs pass
         * through unchanged.
         */
        private fun keyChars(s: String): CharArray {
            val chars = s.toCharArray()
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 0x20).toChar()
            }
            return chars
        }

        // Decodes an encoded string constant in place
        private fun decode(key: Int, chars: CharArray): String {
            for (i in chars.indices) {
                // The mask repeats every 7 positions, so index 8 uses the same mask as index 1
                // (94). With key 60 that char is XORed with 60 xor 94 = 98, and running decode
                // twice with the same key restores the input.
                val mask = when (i % 7) {
                    0 -> 104
                    1 -> 94
                    2 -> 33
                    3 -> 70
                    4 -> 31
                    5 -> 104
                    else -> 32
                }
                chars[i] = (chars[i].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }
    }
}
