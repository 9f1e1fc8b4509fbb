package com.jetbrains.toolbox.datamodel

/**
 * Defines types of additional product links
 */
class ProductOverviewAdditionalLinkType {
    companion object {
        @JvmField val WHATS_NEW: String
        @JvmField val DOCUMENTATION: String
        @JvmField val BLOG: String
        @JvmField val FEEDBACK: String
        @JvmField val YOUTUBE: String
        @JvmField val TWITTER: String
        @JvmField val SLACK: String
        @JvmField val ISSUE_TRACKER: String
        @JvmField val HOMEPAGE: String
        @JvmField val OTHER: String

        init {
            val strings = decodeStrings()
            TWITTER = strings[2]
            YOUTUBE = strings[4]
            SLACK = strings[6]
            FEEDBACK = strings[5]
            DOCUMENTATION = strings[1]
            BLOG = strings[7]
            ISSUE_TRACKER = strings[8]
            WHATS_NEW = strings[0]
            OTHER = strings[3]
            HOMEPAGE = strings[9]
        }

        // Reads length-prefixed chunks from two encoded tables, each with its own key
        private fun decodeStrings(): Array<String> {
            val strings = Array(10) { "" }
            var count = 0
            var data = ""
            var chunkLength = 8
            var key = 67
            var secondPart = false
            var position = -1
            while (true) {
                position++
                strings[count++] = deobfuscateString(key, toCharArrayMasked(data.substring(position, position + chunkLength)))
                position += chunkLength
                if (position < data.length) {
                    // The char after a chunk holds the next chunk's length as its code. The
                    // increment at the top of the loop skips over that char.
                    chunkLength = data[position].code
                    continue
                }
                if (secondPart) {
                    break
                }
                // Switches to the second table, which has its own first length of 12 and key of
                // 82. The flag makes the next exhausted table end the loop.
                data = ""
                chunkLength = 12
                key = 82
                position = -1
                secondPart = true
            }
            return strings
        }

        private fun toCharArrayMasked(value: String): CharArray {
            val array = value.toCharArray()
            // Only a one-char chunk gets this extra XOR with 0x34 before the general pass.
            if (array.size < 2) {
                array[0] = (array[0].code xor 0x34).toChar()
            }
            return array
        }

        private fun deobfuscateString(key: Int, arrayToXor: CharArray): String {
            for (i in arrayToXor.indices) {
                // The mask is the key XOR a value chosen by i % 7. With key 67, index 0 uses 67
                // xor 1 = 66, and index 7 repeats it.
                arrayToXor[i] = (arrayToXor[i].code xor
                        (key xor when (i % 7) {
                            0 -> 1
                            1 -> 58
                            2 -> 85
                            3 -> 22
                            4 -> 115
                            5 -> 32
                            else -> 52
                        })).toChar()
            }
            return String(arrayToXor).intern()
        }
    }
}
