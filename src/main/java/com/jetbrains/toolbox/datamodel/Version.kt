/*
 * Orders version strings by splitting them with a regex into parts and comparing those parts
 * pairwise, while equality and hashing use only the raw string. The regex comes from a companion
 * table that is filled at class load by unpacking and XOR-decoding packed literals, so the
 * companion fields depend on their declaration order.
 */
package com.jetbrains.toolbox.datamodel

class Version(val asString: String) : Comparable<Version> {

    val components = parseVersion(asString)

    /**
     * Compares parts pairwise up to the shorter list, and if all of them match the longer list
     * ranks higher, so parts [a, b] against [a, b, c] give 2 - 3 = -1.
     */
    override fun compareTo(other: Version): Int {
        components.zip(other.components).forEach { (my, their) ->
            val ord = my.compareTo(their)
            if (ord != 0) return ord
        }
        return components.size - other.components.size
    }

    /**
     * Only the raw string decides equality, which keeps this consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (asString != (other as Version).asString) return false
        return true
    }

    override fun hashCode(): Int {
        return asString.hashCode()
    }

    override fun toString(): String = asString

    private fun parseVersion(v: String): List<VersionPart> = v.split(versionRegex).map { VersionPart.from(it) }

    /**
     * Returns the text before the first dot, or the whole string when there is no dot.
     */
    fun majorVersion(): String = asString.split('.').first()

    companion object {
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(4)
            // unpack returns the next free slot, so the second call appends after the first batch.
            val count = unpack(strings, 0, "", 8, 63)
            unpack(strings, count, "", 16, 2)
            decodedStrings = strings
        }

        // Splits a packed literal into length-prefixed chunks and decodes each one into the table
        private fun unpack(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
            var count = start
            var length = firstLength
            var index = 0
            while (true) {
                target[count++] = decodeString(key, toMaskedChars(packed.substring(index, index + length)))
                index += length
                if (index >= packed.length) return count
                // Each later chunk's length is the char code just before that chunk.
                length = packed[index].code
                index++
            }
        }

        private fun decodeString(key: Int, chars: CharArray): String {
            for (i in chars.indices) {
                val xor = key.xor(
                    when (i % 7) {
                        0 -> 41
                        1 -> 112
                        2 -> 33
                        3 -> 12
                        4 -> 124
                        5 -> 96
                        else -> 15
                    }
                )
                chars[i] = chars[i].code.xor(xor).toChar()
            }
            return String(chars).intern()
        }

        private fun toMaskedChars(numberStr: String) =
            numberStr.toCharArray().apply { if (size < 2) this[0] = this[0].code.xor(15).toChar() }

        // This must stay after decodedStrings and before ZERO, because ZERO's constructor parses
        // with this regex.
        private val versionRegex = Regex(decodedStrings[2]!!)

        val ZERO = Version("")

    }
}
