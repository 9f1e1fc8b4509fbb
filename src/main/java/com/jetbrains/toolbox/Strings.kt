/*
 * Packs two optional strings into one text and back. join puts a '|' between them and writes an
 * empty string for a missing side. It returns null only when both sides are missing. The
 * companion's split breaks a text on its delimiter constant and builds a Strings from the pieces.
 * It turns empty pieces into null and rejects more than two pieces.
 */
package com.jetbrains.toolbox

class Strings(
    val string1: String? = null,
    val string2: String? = null
) {

    /**
     * For example, Strings("a", null) gives "a|" and Strings(null, "b") gives "|b".
     */
    fun join(): String? = when {
        string1 == null && string2 == null -> null
        else -> StringBuilder()
            .append(string1 ?: "")
            .append('|')
            .append(string2 ?: "")
            .toString()
    }

    companion object {

        // Encoded message table, decoded once on class load
        @JvmStatic
        private val messages: Array<String?> = run {
            val c = arrayOfNulls<String>(2)
            var c2 = 0
            val s = ""
            val length = "".length
            var i17 = '\u000C'.code
            var i = -1

            while (true) {
                i++
                c[c2++] = decodeString(80, toCharKey(s.substring(i, i + i17)))
                i += i17
                if (i >= length) break
                i17 = s[i].code
            }
            c
        }

        private fun toCharKey(str: String): CharArray {
            val arr = str.toCharArray()
            if (arr.size < 2) {
                val chr = (arr[0].code xor 0x49).toChar()

                arr[0] = chr
            }
            return arr
        }

        private fun decodeString(i: Int, cArr: CharArray): String {
            var i0 = 0
            while (i0 < cArr.size) {
                val c = cArr[i0]

                val i3 = when (i0 % 7) {
                    0 -> 81
                    1 -> 24
                    2 -> 88
                    3 -> 105
                    4 -> 60
                    5 -> 101
                    else -> 73
                }
                cArr[i0] = (c.code xor (i xor i3)).toChar()
                i0++
            }
            return String(cArr).intern()
        }

        private const val delimiter: String = ""

        fun split(joinedString: String): Strings {
            val split = joinedString.split(delimiter)
            return when {
                // The exception message is the second entry of the message table followed by the
                // whole input.
                split.size > 2 -> throw IllegalArgumentException(messages[1] + joinedString)
                // A single piece fills only string1 and is kept even when empty, unlike in the
                // two-piece case.
                split.size == 1 -> Strings(split[0])
                else -> {
                    // Empty pieces become null, so the pieces "a" and "" give Strings("a", null).
                    val sub1 = split[0].takeIf { it.isNotEmpty() }
                    val sub2 = split[1].takeIf { it.isNotEmpty() }
                    Strings(sub1, sub2)
                }
            }
        }
    }
}
