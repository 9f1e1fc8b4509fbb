/*
 * ProfileName holds a first and last name and is serializable with kotlinx.serialization. Its
 * toString wraps the names in text decoded once into the companion's array. decodeStrings reads
 * two length-prefixed tables with keys 85 and 48, producing six strings.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class ProfileName(val firstName: String, val lastName: String) {
    override fun toString(): String {
        // Only slots 4 and 5 of the decoded array are used here, and the closing parenthesis is
        // literal.
        return "${decodedStrings[4]}$firstName${decodedStrings[5]}$lastName)"
    }

    companion object {
        /**
         * This is computed once when the companion initializes, so it is ready before any toString
         * call.
         */
        private val decodedStrings: Array<String> = decodeStrings()

        // Reads length-prefixed chunks from two encoded tables, each with its own key
        private fun decodeStrings(): Array<String> {
            val strings = Array(6) { "" }
            var count = 0
            var data = ""
            var chunkLength = 8
            var key = 85
            var secondPart = false
            var position = -1
            while (true) {
                position++
                strings[count++] = deobfuscateString(key, toCharArrayMasked(data.substring(position, position + chunkLength)))
                position += chunkLength
                if (position < data.length) {
                    chunkLength = data[position].code
                    continue
                }
                if (secondPart) {
                    break
                }
                data = ""
                // The second table starts with a 22-char chunk under key 48.
                chunkLength = 22
                key = 48
                position = -1
                secondPart = true
            }
            return strings
        }

        private fun toCharArrayMasked(value: String): CharArray {
            val array = value.toCharArray()
            if (array.size < 2) {
                // Only one-char chunks get this extra XOR with 0x12.
                array[0] = (array[0].code xor 0x12).toChar()
            }
            return array
        }

        private fun deobfuscateString(key: Int, arrayToXor: CharArray): String {
            for (i in arrayToXor.indices) {
                // For example, with key 85, index 1 is XORed with 85 xor 4 = 81, and the
                // seven-value cycle repeats from index 7.
                arrayToXor[i] = (arrayToXor[i].code xor
                        (key xor when (i % 7) {
                            0 -> 37
                            1 -> 4
                            2 -> 100
                            3 -> 42
                            4 -> 22
                            5 -> 57
                            else -> 18
                        })).toChar()
            }
            return String(arrayToXor).intern()
        }
    }
}
