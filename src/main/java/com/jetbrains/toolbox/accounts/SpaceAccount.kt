/*
 * Exposes account info as an always-active Account whose id is that info's id. Its companion fills
 * a four-entry string table once, at class load, by slicing length-prefixed chunks from two packed
 * texts and XORing each character with a rotating key; the tokens getter throws with one of these
 * entries.
 */
package com.jetbrains.toolbox.accounts

class SpaceAccount(
    override val userInfo: SpaceAccountInfo,
    override val provider: AccountProvider<SpaceAccount>
) : Account {

    override val id: String
        get() = userInfo.id

    override val active: Boolean
        get() = true

    override val tokens: String
        get() {
            // Throws NotImplementedError, using the fourth table entry as its message.
            TODO(strings[3])
        }

    companion object {

        private fun toKeyChars(s: String): CharArray {
            val array = s.toCharArray()
            // A one-character input is XORed with 35 before the main decode; longer input passes
            // through unchanged.
            if (array.size < 2) array[0] = (array[0].code xor 35).toChar()
            return array
        }

        private fun decodeString(npt: Int, array: CharArray): String {
            val array1 = array
            val s = array.size
            for (i in 0 until s) {
                // Each character's key is npt XOR a constant picked by i mod 7, so the pattern
                // repeats every seven characters.
                array1[i] = (array1[i].code xor (npt xor (if (i % 7 == 0) 74
                else if (i % 7 == 1) 64
                else if (i % 7 == 2) 4
                else if (i % 7 == 3) 48
                else if (i % 7 == 4) 8
                else if (i % 7 == 5) 87
                else 35))).toChar()
            }
            return String(array1).intern()
        }

        // Decodes two packed string blocks; every chunk after the first of a block is preceded by its length.
        private val strings: Array<String> = run {
            val result = Array(4) { "" }
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var chunkLength = 8
            var index = -1
            var xorKey = 95
            var secondPack = false
            while (true) {
                index += 1
                val subString = packed.substring(index, index + chunkLength)
                result[count++] = decodeString(xorKey, toKeyChars(subString))
                index += chunkLength
                if (index < packedLength) {
                    // The character after each chunk gives the next chunk's length as its
                    // character code.
                    chunkLength = packed[index].code
                    continue
                }
                if (secondPack) break
                secondPack = true
                packed = ""
                packedLength = packed.length
                chunkLength = '!'.code
                index = -1
                xorKey = 112
            }
            result
        }

    }
}
