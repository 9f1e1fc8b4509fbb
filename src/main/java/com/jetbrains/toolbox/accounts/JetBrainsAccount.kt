/*
 * Presents stored account info and its provider as an Account: id and active read straight from
 * userInfo, while tokens always throws NotImplementedError. The message for that error is built
 * from a string table that the companion decodes once, when the class initializes, by walking
 * length-prefixed chunks and XOR-decoding each one.
 */
package com.jetbrains.toolbox.accounts

class JetBrainsAccount(override val userInfo: JetBrainsAccountInfo, override val provider: AccountProvider<JetBrainsAccount>) :
    Account {

    companion object {
        /**
         * Filled once during class initialization; tokens reads entries 0 and 2.
         */
        private val strings: Array<String?> = decodeAll()

        // Splits the encoded data into length-prefixed chunks and decodes each one
        private fun decodeAll(): Array<String?> {
            // Four slots, and count is the index of the next one to fill.
            val result = arrayOfNulls<String>(4)
            var count = 0
            var data = ""
            var length = "".length
            var chunkLength = '!'.code
            var pos = -1
            outer@ while (true) {
                var key = 124
                pos++
                var chunk = data.substring(pos, pos + chunkLength)
                // Phase -1 marks the first chunk of an outer pass, which is decoded with key 124;
                // later chunks in phase 0 use key 24.
                var phase = -1
                while (true) {
                    val decoded = decode(key, toChars(chunk))
                    when (phase) {
                        0 -> {
                            result[count++] = decoded
                            pos += chunkLength
                            // The character right after a chunk gives the next chunk's length, and
                            // the walk stops once pos passes the end.
                            if (pos < length) {
                                chunkLength = data[pos].code
                            } else {
                                break@outer
                            }
                        }
                        else -> {
                            result[count++] = decoded
                            pos += chunkLength
                            if (pos < length) {
                                chunkLength = data[pos].code
                                continue@outer
                            }
                            // The segment is exhausted, so data, length, chunkLength and pos are
                            // reset before the inner loop continues with phase 0.
                            data = ""
                            length = "".length
                            chunkLength = '\u0013'.code
                            pos = -1
                        }
                    }
                    key = 24
                    pos++
                    chunk = data.substring(pos, pos + chunkLength)
                    phase = 0
                }
            }
            return result
        }

        private fun toChars(value: String): CharArray {
            val chars = value.toCharArray()
            // A one-character chunk gets an extra XOR with 0x74 before decode.
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 0x74).toChar()
            }
            return chars
        }

        private fun decode(key: Int, chars: CharArray): String {
            for (index in chars.indices) {
                // The mask repeats every seven characters; for example, index 8 gives 8 % 7 = 1,
                // so mask 37, and with key 24 the character is XORed with 24 xor 37 = 61.
                val mask = when (index % 7) {
                    0 -> 52
                    1 -> 37
                    2 -> 113
                    3 -> 2
                    4 -> 19
                    5 -> 1
                    else -> 116
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }
    }

    override val id: String get() = userInfo.id

    /**
     * The account counts as active only while its token has not expired.
     */
    override val active: Boolean get() = !userInfo.tokenExpired

    override val tokens: String
        get() = throw NotImplementedError(strings[0] + strings[2])
}
