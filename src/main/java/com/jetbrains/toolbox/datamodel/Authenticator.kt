/*
 * Holds a serializable pair of strings mapped to the JSON keys "type" and "token_type", plus a
 * companion that builds a string table when the class loads. loadStrings reads two segments, cuts
 * out each entry by its length and passes it through prepare and then decryptString.
 * JETBRAINS_ACCOUNT and JBA read fixed indices from that table.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Authenticator(
    @SerialName("type")
    val source: String,
    @SerialName("token_type")
    val tokenType: String
) {
    companion object {
        /**
         * Declared first because companion properties initialize in textual order, so the table
         * exists before the fields that index into it.
         */
        private val lookupStrings: Array<String> = loadStrings()

        @JvmField
        val JETBRAINS_ACCOUNT: String = lookupStrings[3]

        val JBA: Authenticator = Authenticator(lookupStrings[6], lookupStrings[0])

        // The table is stored as two masked segments; each entry is preceded by its length,
        // except the first entry of a segment, whose length is fixed.
        @Suppress("UNCHECKED_CAST")
        private fun loadStrings(): Array<String> {
            // Nine slots; the unchecked cast at the end relies on every slot being filled.
            val array = arrayOfNulls<String>(9)
            var count = 0
            var data = ""
            var length = data.length
            var chunk = 8
            var key = 57
            var pos = -1
            var secondSegment = false
            while (true) {
                // Steps past the length character; pos starts at -1 so the first entry begins at
                // index 0.
                pos++
                array[count++] = decryptString(key, prepare(data.substring(pos, pos + chunk)))
                pos += chunk
                // After an entry, the character at pos gives the length of the next entry.
                if (pos < length) {
                    chunk = data[pos].code
                    continue
                }
                if (secondSegment) {
                    break
                }
                // The second segment restarts with its own fixed first length of 12 and key 51.
                secondSegment = true
                data = ""
                length = data.length
                chunk = 12
                key = 51
                pos = -1
            }
            return array as Array<String>
        }

        // Single-character entries carry an extra mask on their only character.
        private fun prepare(s: String): CharArray {
            val cArr = s.toCharArray()
            if (cArr.size < 2) {
                cArr[0] = (cArr[0].code xor 0x39).toChar()
            }
            return cArr
        }

        private fun decryptString(i: Int, cArr: CharArray): String {
            for (i2 in cArr.indices) {
                // The mask repeats every seven characters and is combined with the key, e.g. index
                // 8 gives 8 % 7 = 1, mask 40, and with key 57 the XOR value is 17.
                val mask = when (i2 % 7) {
                    0 -> 75
                    1 -> 40
                    2 -> 123
                    3, 4 -> 114
                    5 -> 119
                    else -> 57
                }
                cArr[i2] = (cArr[i2].code xor (i xor mask)).toChar()
            }
            // intern returns the shared instance for equal strings.
            return String(cArr).intern()
        }
    }
}
