/*
 * Defines a release-quality level read through kotlinx.serialization, where a lower positive order
 * ranks as better. The companion builds a fourteen-slot string table once, when the class is
 * initialized, by XOR-decoding length-prefixed chunks. The default quality takes its name from
 * that table and has order 10000.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplicationQuality
(
    val description: String = "",
    val name: String = "",
    @SerialName("order_value")
    val order: Int,
    @SerialName("name_i18n")
    val nameTranslated: Map<String, String> = mapOf(),
    @SerialName("description_i18n")
    val descriptionTranslated: Map<String, String> = mapOf()
) {
    // Only a positive order counts as valid, so zero or negative values are treated as invalid.
    fun isValid(): Boolean {
        return order > 0
    }
    // Lower order wins: order 5 beats order 10000, and of two equal orders neither is better.
    fun isBetterThan(q: ApplicationQuality): Boolean {
        return order < q.order
    }
    companion object {
        // Two encoded parts with their own salt and first chunk length;
        // every further chunk's length is the char just before it.
        private val strings = run {
            // Both parts fill slots in turn through j, so together they must yield at most 14
            // chunks or j runs past the array.
            val _strings = Array(14) { "" }
            var j = 0
            for ((s, i, firstLength) in listOf(Triple("", 99, 7), Triple("", 94, 21))) {
                var length = firstLength
                var pos = 0
                while (true) {
                    val substr = s.substring(pos, pos + length)
                    _strings[j++] = decryptString(i, prepareKey(substr))
                    pos += length
                    if (pos >= s.length) break
                    // The character code just before a chunk gives that chunk's length, and pos
                    // then steps past that length character.
                    length = s[pos].code
                    pos++
                }
            }
            _strings
        }
        private fun prepareKey(k: String): CharArray {
            val keyArray = k.toCharArray()
            // Only one-character keys get this extra XOR with 0x79 before the shared decoding.
            return if (keyArray.count() < 2) {
                keyArray[0] = (0x79 xor keyArray[0].code).toChar()
                keyArray
            } else {
                keyArray
            }
        }
        private fun decryptString(
            salt: Int,
            keyArray: CharArray
        ): String {
            for (i in keyArray.indices) {
                // Each char is XORed with a seven-step cycle value chosen by index and with the
                // part's salt; index 8 uses the step-1 value 0x08.
                val packID = when(i % 7) {
                    0 -> 0x7b
                    1 -> 0x08
                    2 -> 0x03
                    3 -> 0x3c
                    4 -> 99
                    5 -> 0x45
                    else -> 0x79
                }
                keyArray[i] = (packID xor salt xor keyArray[i].code).toChar()
            }
            // intern returns the pooled instance, so equal decoded strings share one object.
            return String(keyArray).intern()
        }
        @JvmStatic
        val default = ApplicationQuality(name = strings[6], order = 10000)
    }
}
