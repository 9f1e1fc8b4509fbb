/*
 * Pairs a distribution name with a version and renders them using text pieces from a private
 * table. The companion decodes that table on first use from two packed texts, with key 61 for the
 * first and 28 for the second. A shared instance, unknown, combines table entry 4 with an empty
 * version.
 */
package com.jetbrains.toolbox

data class LinuxDistro(
    val name: String,
    val version: String
) {
    /**
     * Concatenates table entry 1, the name, entry 0, the version and a literal closing
     * parenthesis; equals and hashCode are still generated from name and version.
     */
    override fun toString(): String {
        return "${strings[1]}$name${strings[0]}$version)"
    }

    companion object {
        /**
         * There are seven slots, each null until the init block assigns it, in chunk order across
         * both passes.
         */
        private val strings: Array<String> = arrayOfNulls<String>(7) as Array<String>

        private fun toCharArray(string: String): CharArray {
            var i = string.toCharArray()
            if (i.size < 2) {
                // Only a single-character chunk is XORed here with 31, before the position mask is
                // applied.
                i[0] = (i[0].toInt() xor 31).toChar()
            }
            return i
        }

        private fun decryptString(key: Int, charArray: CharArray): String {
            val len = charArray.size
            var i = 0
            while (len > i) {
                val j = charArray[i].toInt()
                // The mask value depends on index modulo seven, so the pattern restarts at index
                // 7.
                val cens = when (i % 7) {
                    0 -> 33
                    1 -> 98
                    2 -> 8
                    3 -> 2
                    4 -> 63
                    5 -> 72
                    else -> 31
                }
                // For key 61 at index 1 the char is XORed with 61 xor 98 = 95.
                charArray[i] = (j xor (key xor cens)).toChar()
                i++
            }
            return String(charArray).intern()
        }

        init {
            val array = strings

            var index = 0
            var newString = ""
            var length = newString.length
            // The first chunk is 10 chars long, spanning indices 0 to 9, because num2 starts at -1
            // and is incremented first.
            var num = 10
            var num2 = -1
            while (true) {
                num2++
                val intern = newString.substring(num2, (num2 + num))

                val decryptString = decryptString(
                    61,
                    toCharArray(intern)
                )

                array[index++] = decryptString
                num2 += num
                if (num2 < length) {
                    // The char at index 10 gives the second chunk's length, and that chunk starts
                    // at index 11.
                    num = newString[num2].code
                } else {
                    newString =
                        ""
                    length = newString.length
                    // The second packed text starts with a 4-char chunk and is decoded with key
                    // 28.
                    num = 4
                    num2 = -1
                    break
                }
            }

            while (true) {
                num2++
                val intern = newString.substring(num2, (num2 + num))

                val decryptString = decryptString(
                    28,
                    toCharArray(intern)
                )

                // The index carries over from the first pass, so these entries fill the later
                // slots.
                array[index++] = decryptString
                num2 += num
                if (num2 < length) {
                    num = newString[num2].code
                } else {
                    break
                }
            }
        }

        // Declared after the string table is filled, since it reads from it
        val unknown = LinuxDistro(strings[4], "")
    }
}
