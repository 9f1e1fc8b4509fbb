/*
 * Holds the serializable user interface settings. The window mode default is true on Linux, or
 * when an environment variable named by one table entry equals another entry, ignoring case. The
 * companion builds that table once, from two blobs that are each split into chunks and unmasked
 * with their own key.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.OS
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user interface settings: global hotkey, window mode, color theme and interface language.
 */
@Serializable
data class UISettings(
    var hotkey: String = "",
    @SerialName("window_mode") var windowMode: Boolean = OS.isLinux() || System.getenv(stringTable[13]).equals(stringTable[10], true),
    var theme: Theme = Theme.Light,
    var language: UILanguage = UILanguage.EN,
) {
    companion object {
        private val stringTable: Array<String> = buildStringTable()

        private fun buildStringTable(): Array<String> {
            val table = arrayOfNulls<String>(16)
            // The second call starts writing at the count the first call returned, so its entries
            // follow on in the same table.
            val count = decodeBlob("", 25, 4, table, 0)
            decodeBlob("", 11, 37, table, count)
            @Suppress("UNCHECKED_CAST")
            return table as Array<String>
        }

        // Each chunk after the first is preceded by a char holding its length.
        private fun decodeBlob(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                table[count++] = unmask(blob.substring(offset, offset + length).toCharArray(), key)
                offset += length
                if (offset >= blob.length) {
                    return count
                }
                // The char after each chunk gives the length of the next chunk.
                length = blob[offset].code
                offset++
            }
        }

        private fun unmask(chars: CharArray, key: Int): String {
            // A one-char chunk gets an extra xor with 3 before the main loop.
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 3).toChar()
            }
            for (i in chars.indices) {
                // The mask repeats every seven chars: index 8 uses 12, so with key 25 the char is
                // xored with 25 xor 12 = 21.
                val mask = when (i % 7) {
                    0 -> 92
                    1 -> 12
                    2 -> 82
                    3 -> 18
                    4 -> 127
                    5 -> 123
                    else -> 3
                }
                chars[i] = (chars[i].code xor (key xor mask)).toChar()
            }
            // Interning lets equal entries share one instance.
            return chars.concatToString().intern()
        }
    }
}
