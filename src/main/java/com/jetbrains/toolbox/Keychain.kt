/*
 * Declares storing a secret under a key and service and reading one back by key and service. When
 * the service is omitted, it falls back to an entry of a private string table. The companion fills
 * that table once, on first access, by cutting packed text into length-prefixed chunks and
 * XOR-decoding each chunk.
 */
package com.jetbrains.toolbox

interface Keychain {
    /**
     * When both defaults are used, this method and fetchFromKeychain use different services:
     * writes default to table entry 1 and fetches to entry 3.
     */
    fun writeToKeychain(key: String, secret: String, service: String = strings[1])

    fun fetchFromKeychain(key: String, service: String = strings[3]): String?

    companion object {
        // The cast only relabels a null-filled array, so each of the four slots stays null until
        // the init block assigns it.
        private val strings: Array<String> = arrayOfNulls<String>(4) as Array<String>

        private fun toCharArray(string: String): CharArray {
            var i = string.toCharArray()
            if (i.size < 2) {
                // Only a one-character chunk gets this extra XOR with 125, applied before the
                // position mask; longer chunks pass through unchanged.
                i[0] = (i[0].toInt() xor 125).toChar()
            }
            return i
        }

        private fun decryptString(key: Int, charArray: CharArray): String {
            val len = charArray.size
            var i = 0
            while (len > i) {
                val j = charArray[i].toInt()
                // The mask repeats every seven characters, so index 7 reuses the value for index 0
                // and index 8 the value for index 1.
                val seventyFive = when (i % 7) {
                    0 -> 85
                    1 -> 26
                    2 -> 71
                    3 -> 15
                    4 -> 14
                    5 -> 122
                    else -> 125
                }
                // Each char is XORed with key xor mask; for key 29 at index 0 that is 29 xor 85 =
                // 72.
                charArray[i] = (j xor (key xor seventyFive)).toChar()
                i++
            }
            // intern() returns the pooled instance for equal contents.
            return String(charArray).intern()
        }

        init {
            val array = strings

            var index = 0
            var newString = ""
            var length = newString.length
            var num = 92
            var num2 = -1
            while (true) {
                // With num 92, num2 goes from -1 to 0, so the first chunk spans indices 0 to 91.
                num2++
                val intern = newString.substring(num2, (num2 + num))

                val decryptString = decryptString(
                    29,
                    toCharArray(intern)
                )

                array[index++] = decryptString
                num2 += num
                if (num2 < length) {
                    // The char right after a chunk holds the next chunk's length; that chunk
                    // starts one index later, at 93 after a first chunk ending at 91.
                    num = newString[num2].code
                } else {
                    newString =
                        ""
                    length = newString.length
                    // The second packed text starts with a 90-char chunk at index 0, because num2
                    // is reset to -1.
                    num = 90
                    num2 = -1
                    break
                }
            }

            while (true) {
                num2++
                val intern = newString.substring(num2, (num2 + num))

                val decryptString = decryptString(
                    82,
                    toCharArray(intern)
                )

                // index is not reset, so second-pass entries follow the first-pass entries in the
                // table.
                array[index++] = decryptString
                num2 += num
                if (num2 < length) {
                    num = newString[num2].code
                } else {
                    break
                }
            }
        }
    }
}
