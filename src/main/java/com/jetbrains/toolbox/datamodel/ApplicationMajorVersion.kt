/*
 * Holds a major version's display name and a serialized integer order, and compares, equates and
 * hashes versions by that order alone, so two versions with different names but the same order are
 * equal. When the class loads, the companion splits a packed string into length-prefixed chunks
 * and transforms each into the table that toString draws its prefix from. No other version can
 * order above MAX, since its order is Int.MAX_VALUE.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApplicationMajorVersion(val name: String, @SerialName("order_value") val order: Int) : Comparable<ApplicationMajorVersion> {

    /**
     * Only strictly positive orders count as valid, so zero and negative values are rejected.
     */
    val isValid: Boolean
        get() = order > 0

    override fun compareTo(other: ApplicationMajorVersion): Int {
        return this.order.compareTo(other.order)
    }

    /**
     * Name is ignored here as well, keeping equals consistent with compareTo and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is ApplicationMajorVersion && order == other.order
    }

    override fun hashCode(): Int {
        return order.hashCode()
    }

    override fun toString(): String {
        return decodedStrings[2] + name
    }

    companion object {
        // Each entry is stored as a length character followed by that many encoded characters
        private val decodedStrings: Array<String> = Array(3) { "" }.also {
            var index = 0
            val data = ""
            val length = data.length
            var chunkLength = '\u0005'
            var position = -1
            // Position starts one before each chunk, so after a length character at index 5 the
            // next chunk is substring(6, 6 + n).
            while (true) {
                position++
                it[index++] = decodeString(8, prepareChars(data.substring(position, position + chunkLength.code)))
                position += chunkLength.code
                if (position >= length) {
                    break
                }
                chunkLength = data[position]
            }
        }
        val MAX = ApplicationMajorVersion("", Int.MAX_VALUE)

        /**
         * Only one-character chunks get this extra XOR with 42; longer chunks pass through
         * unchanged.
         */
        private fun prepareChars(bytes: String): CharArray {
            val chars = bytes.toCharArray()
            if (chars.size < 2) {
                chars[0] = ((chars[0].code xor 42).toChar())
            }
            return chars
        }

        private fun decodeString(i: Int, chars: CharArray): String {

            val length2 = chars.size
            fun decrypt(int: Int): Int {
                return when (int % 7) {
                    0 -> 6
                    1 -> 19
                    2 -> 26
                    3 -> 87
                    4 -> 126
                    5 -> 42
                    else -> 42
                }
            }
            for (i5 in 0 until length2) {
                // The mask repeats every 7 characters; for key 8 at index 8, 8 % 7 = 1 selects 19,
                // giving mask 8 xor 19 = 27.
                chars[i5] = (chars[i5].code xor (i xor (decrypt(i5)))).toChar()
            }
            return String(chars).intern()
        }}
}
