/*
 * Records whether a channel was detected or is installing, together with its directory,
 * application type and id. toString prefixes the directory with entry 1 of a private table. On
 * first access the companion builds that seven-slot table from two packed texts. Each chunk's
 * length is read from the char just after the previous chunk, and each chunk is XOR-decoded with
 * key 72 or 37 combined with a mask that cycles every seven positions.
 */
package com.jetbrains.toolbox

import java.io.File

/**
 * data class describing a tool installation
 */
data class LocalChannel(
    val isDetected: Boolean,
    val channelDirectory: File,
    val applicationType: String,
    val channelId: String,
    val isInstalling: Boolean
) {
    override fun toString(): String {
        // Only the directory appears, through File.toString, while equals and hashCode still cover
        // all five fields.
        return "${strings[1]}$channelDirectory"
    }

    companion object {
        private val strings: Array<String> = arrayOfNulls<String>(7) as Array<String>

        private fun toCharArray(string: String): CharArray {
            var i = string.toCharArray()
            if (i.size < 2) {
                // A one-character chunk is first XORed with 80; longer chunks skip this step.
                i[0] = (i[0].toInt() xor 80).toChar()
            }
            return i
        }

        private fun decryptString(key: Int, charArray: CharArray): String {
            val len = charArray.size
            var i = 0
            while (len > i) {
                val j = charArray[i].toInt()
                val ninetyOne = when (i % 7) {
                    0 -> 127
                    1 -> 115
                    2 -> 65
                    3 -> 110
                    4 -> 21
                    5 -> 29
                    else -> 80
                }
                // For key 37 at index 0 the char is XORed with 37 xor 127 = 90.
                charArray[i] = (j xor (key xor ninetyOne)).toChar()
                i++
            }
            return String(charArray).intern()
        }

        init {
            val array = strings

            var index = 0
            var newString = ""
            var length = newString.length
            // The first chunk takes indices 0 to 14; the char at 15 then supplies the next length,
            // and the next chunk begins at 16.
            var num = 15
            var num2 = -1
            while (true) {
                num2++
                val intern = newString.substring(num2, (num2 + num))

                val decryptString = decryptString(
                    72,
                    toCharArray(intern)
                )

                array[index++] = decryptString
                num2 += num
                if (num2 < length) {
                    num = newString[num2].code
                } else {
                    newString =
                        ""
                    length = newString.length
                    // The second packed text opens with a 16-char chunk at index 0 and is decoded
                    // with key 37.
                    num = 16
                    num2 = -1
                    break
                }
            }

            while (true) {
                num2++
                val intern = newString.substring(num2, (num2 + num))

                val decryptString = decryptString(
                    37,
                    toCharArray(intern)
                )

                // index keeps counting from the first pass, so no slot filled earlier is
                // overwritten.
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
