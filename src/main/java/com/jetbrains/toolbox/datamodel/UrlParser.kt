/*
 * Matches a whole source string against a regular expression that is decoded from an embedded
 * string table on first use, then exposes numbered capture groups as URL parts. The companion
 * lazily splits the encoded text into length-prefixed chunks and XOR-decodes each one, and the
 * parser uses the first decoded entry as its pattern. Each property reads one group of the single
 * stored match.
 */
package com.jetbrains.toolbox.datamodel

class UrlParser(source: String) {

    private val urlRegex: Regex
    private val parsed: MatchResult?

    init {
        urlRegex = decodedStrings[0].toRegex()
        // matchEntire accepts only a match spanning the whole source, otherwise parsed is null and
        // every part falls back.
        parsed = urlRegex.matchEntire(source)
    }
    /**
     * Unlike the other parts, protocol yields an empty string instead of null when unmatched.
     */
    val protocol: String
        get() = parsed?.groups?.get(2)?.value ?: ""
    val username: String?
        get() = parsed?.groups?.get(4)?.value
    val password: String?
        get() = parsed?.groups?.get(6)?.value
    val host: String?
        get() = parsed?.groups?.get(7)?.value
    val port: String?
        get() = parsed?.groups?.get(8)?.value
    val path: String?
        get() = parsed?.groups?.get(11)?.value
    val query: String?
        get() = parsed?.groups?.get(15)?.value

    companion object {
        // Length-prefixed chunks of the encoded blob; the first chunk length is fixed.
        private val decodedStrings: Array<String> by lazy {
            val result = arrayOfNulls<String>(2)
            var index = 0
            val encoded = "H¥ºÜüiÏm](òÀ¨éÎä«ÐÂ±=0§¡RNÈíq¿p[Åüú5_3¾ÍeMA:8ë§·°î:ÊÎú(÷¶HH¿Äøï9Å½W\\yy»÷±,µ¶x®gâÁÀÆ¢e¿Öë=,`oçcö±ÿÖYËh°Ö<ãwÐtº@çòåíÚÊäéòç¬æ{SÔ1àeZn8r!¦Tò×®¾ÿökÞæÚéÞÖFÓìüê2©±;/Kcò~¬x¬¦zéög*²²Ôª<¡´ð  ²­íðõ'¸rýöÇ³tÉÌ[](ÁÐÊãGØØÄÚ+Ã¹5Öä¯âY}50ðåÖ®[Á.¤£/ì@¹ÊÁ2!É|ü0¡_MÅ±ÏÊëµû²ãôæÜÚóª1¹è?óæ×)ýÆõðb,ð²¼×ç¨¬¬r¥ÆO×äøç8ÿmú.é +¶¤²ôãÀ;ÂÎÑÎÚÚÝ@è(îÂ|^r¾Y\\îÄ1®²"
            val length = encoded.length
            // The first chunk is 0xe7 = 231 characters; each later length is read from the
            // character just before its chunk.
            var chunkLength = 0xe7
            var offset = -1
            while (true) {
                // Skips the length character; starting at -1 makes the first chunk begin at index
                // 0.
                offset++
                result[index++] = decode(encoded.substring(offset, offset + chunkLength))
                offset += chunkLength
                if (offset >= length) {
                    break
                }
                chunkLength = encoded[offset].code
            }
            @Suppress("UNCHECKED_CAST")
            result as Array<String>
        }

        private fun xorDecode(seed: Int, data: CharArray): CharArray {
            var s = seed
            // Masks cycle every seven characters, so index 8 uses mask 58 and is XORed with 41 xor
            // 58 = 19.
            val masks = arrayOf(41, 58, 98, 73, 124, 99, 22)

            for (i in data.indices) {
                val mask = masks[i % masks.size]
                // Rewrites the given array in place and returns that same array.
                data[i] = (data[i].code xor (s xor mask)).toChar()
            }
            return data
        }

        private fun decode(rawStr: String): String {
            // A one-character chunk is first XORed with 0x16 before the common pass; an empty
            // chunk would throw on rawStr[0].
            val rawChars = (if (rawStr.length < 2) ((rawStr[0].code) xor 0x16).toChar().toString() else rawStr).toCharArray()
            val key = 41
            val decoded = xorDecode(key, rawChars)
            return String(decoded).intern()
        }
    }
}
