/*
 * Holds the identifying fields of a certificate and renders them through toString, whose labels
 * come from a companion table of 18 decoded strings rather than literals. The table is built once,
 * on first companion access, by running unpack over two packed tables with different keys. unpack
 * splits length-prefixed segments, prepareCertificateChars applies an extra XOR with '@' to a
 * one-character segment, and decodeCertificateString XORs every char with the key and a mask that
 * cycles every seven positions.
 */
package com.jetbrains.toolbox

data class CertificateInfo(
    val id: String,
    val subject: String,
    val issuer: String,
    val validFrom: String,
    val validTo: String,
    val sha256fingerprint: String,
) {

    /**
     * Only slots 0, 6, 8, 10, 15 and 17 of the table serve as label text before each field; the
     * closing parenthesis is a literal.
     */
    override fun toString(): String = buildString {
        append(strings[0]).append(id)
        append(strings[6]).append(subject)
        append(strings[8]).append(issuer)
        append(strings[10]).append(validFrom)
        append(strings[15]).append(validTo)
        append(strings[17]).append(sha256fingerprint)
        append(")")
    }

    companion object {

        private val strings: Array<String> = run {
            fun prepareCertificateChars(encodedString: String): CharArray {
                val chars = encodedString.toCharArray()
                if (chars.size < 2) {
                    chars[0] = (chars[0].code xor '@'.code).toChar()
                }
                return chars
            }

            fun decodeCertificateString(key: Int, chars: CharArray): String {
                var i = 0
                while (i < chars.size) {
                    val b = chars[i].code xor (key xor when (i % 7) {
                        0 -> '\\'.code
                        1 -> '\t'.code
                        2 -> 'n'.code
                        3 -> '\u0007'.code
                        4 -> 'Q'.code
                        5 -> 11
                        else -> '@'.code
                    })
                    chars[i] = b.toChar()
                    i++
                }
                return String(chars).intern()
            }

            // Each segment after the first is prefixed by its length; returns the next free index
            fun unpack(packed: String, firstLength: Int, key: Int, into: Array<String>, start: Int): Int {
                var index = start
                var length = firstLength
                var pos = 0
                while (true) {
                    into[index++] = decodeCertificateString(key, prepareCertificateChars(encodedString = packed.substring(pos, pos + length)))
                    pos += length
                    if (pos >= packed.length) {
                        return index
                    }
                    length = packed[pos].code
                    pos++
                }
            }

            val table = Array(18) { "" }
            // The second unpack starts at the index the first returned, so its strings land
            // directly after the first table's.
            val count = unpack("", 19, 113, table, 0)
            unpack("", 17, 90, table, count)
            table
        }
    }
}
