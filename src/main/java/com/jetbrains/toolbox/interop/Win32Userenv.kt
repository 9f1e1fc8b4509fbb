/*
 * Binds CreateEnvironmentBlock and DestroyEnvironmentBlock through JNA with Unicode options. A
 * block returned in the PointerByReference must later be released by passing its pointer to
 * DestroyEnvironmentBlock. There is no OS check or fallback here, so a failed load surfaces when
 * the companion initializes.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.ptr.PointerByReference
import com.sun.jna.win32.StdCallLibrary
import com.sun.jna.win32.W32APIOptions

interface Win32Userenv : StdCallLibrary {

    // BOOL WINAPI CreateEnvironmentBlock(
    //  _Out_    LPVOID *lpEnvironment,
    //  _In_opt_ HANDLE hToken,
    //  _In_     BOOL   bInherit
    // );
    fun CreateEnvironmentBlock(lpEnvironment: PointerByReference, phToken: WinNT.HANDLE, inherit: Boolean): Boolean

    // BOOL WINAPI DestroyEnvironmentBlock(
    //  _In_    LPVOID lpEnvironment
    // );
    fun DestroyEnvironmentBlock(pEnvironment: Pointer): Boolean


    companion object {
        val INSTANCE: Win32Userenv = Native.load(
                decode(82, keyChars("")),
                Win32Userenv::class.java,
                W32APIOptions.UNICODE_OPTIONS
        )

        /**
         * Only a one-character input is altered, by XOR 0x2e.
         */
        private fun keyChars(s: String): CharArray {
            val chars = s.toCharArray()
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 0x2e).toChar()
            }
            return chars
        }

        // Decodes an encoded string constant in place
        private fun decode(key: Int, chars: CharArray): String {
            for (i in chars.indices) {
                // The mask cycles with period 7, and each char is XORed with key 82 xor mask.
                val mask = when (i % 7) {
                    0 -> 112
                    1 -> 96
                    2 -> 56
                    3 -> 96
                    4 -> 122
                    5 -> 42
                    else -> 46
                }
                chars[i] = (chars[i].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }
    }
}
