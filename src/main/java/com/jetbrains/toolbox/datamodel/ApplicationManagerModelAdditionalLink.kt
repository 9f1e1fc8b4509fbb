/*
 * Describes a link by type, name and target, with equality and hashing that use all three fields.
 * toString places these fields between separator strings taken from a companion table. That table
 * is filled at class load from two packed blocks, using the same length-prefixed chunk walk as the
 * version class but with different keys. One-character chunks get an extra XOR step.
 */
package com.jetbrains.toolbox.datamodel

data class ApplicationManagerModelAdditionalLink(val type: String, val name: String, val link: String) {

    override fun toString(): String {
        // Table entries 8, 1 and 2 separate the fields in that order, and a literal ')' closes the
        // text.
        return StringBuilder().append(decodedStrings[8]).append(type).append(decodedStrings[1]).append(name)
            .append(decodedStrings[2]).append(link).append(')').toString()
    }

    override fun hashCode(): Int {
        // Folds the fields in with multiplier 31, giving 31 * (31 * h(type) + h(name)) + h(link),
        // so field order affects the hash.
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + link.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // An identity check first skips the field comparisons when both references point to the
        // same object.
        if (this === other) {
            return true
        } else if (other !is ApplicationManagerModelAdditionalLink) {
            return false
        } else if (this.type != other.type) {
            return false
        } else if (this.name != other.name) {
            return false
        } else if (this.link != other.link) {
            return false
        } else {
            return true
        }
    }

    companion object {
        // Each entry is stored as a length character followed by that many encoded characters;
        // the strings come from two blocks, each decoded with its own key
        private val decodedStrings = Array(9) { "" }.also {
            var index = 0
            var data = ""
            var length = data.length
            var chunkLength = '\u0004'
            var position = -1
            var key = 70
            var secondBlock = false
            while (true) {
                position++
                it[index++] = decodeString(key, prepareChars(data.substring(position, position + chunkLength.code)))
                position += chunkLength.code
                if (position < length) {
                    chunkLength = data[position]
                    continue
                }
                // The first time the block runs out, data, position, chunk length and key are
                // reset, while index keeps counting so the second block fills the slots after the
                // first. When the second block runs out, the loop stops.
                if (secondBlock) {
                    break
                }
                data = ""
                length = data.length
                chunkLength = '\u0004'
                position = -1
                key = 81
                secondBlock = true
            }
        }

        private fun prepareChars(bytes: String): CharArray {
            val chars = bytes.toCharArray()
            // One-character chunks are XORed with 51 before the main transform.
            if (chars.size < 2) {
                chars[0] = ((chars[0].code xor 51).toChar())
            }
            return chars
        }

        private fun decodeString(i: Int, chars: CharArray): String {
            val length2 = chars.size
            fun decrypt(int: Int): Int {
                return when (int % 7) {
                    0 -> 52
                    1 -> 89
                    2 -> 82
                    3 -> 116
                    4 -> 36
                    5 -> 20
                    else -> 51
                }
            }
            for (i5 in 0 until length2) {
                // The mask is key xor table value; for key 70 at index 0 it is 70 xor 52 = 114,
                // and for key 81 at index 3 it is 81 xor 116 = 37.
                chars[i5] = (chars[i5].code xor (i xor (decrypt(i5)))).toChar()
            }
            return String(chars).intern()
        }}
}
