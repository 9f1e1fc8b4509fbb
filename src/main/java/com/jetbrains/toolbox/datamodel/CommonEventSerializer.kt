/*
 * Converts CommonEvent values to and from JSON objects, and works only with the JSON format.
 * Decoding reads the whole element as an object, picks the count or state variant by whether one
 * key is present, and then hands off to that variant's generated serializer. Encoding builds a
 * three-entry object by hand for each variant. Every key and error message comes from dec at call
 * time.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object CommonEventSerializer : KSerializer<CommonEvent> {

    /**
     * The descriptor has no elements, so schema-based tools see no fields; the real shape comes
     * only from serialize and deserialize.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(dec(i = 0, cs = "~rZ202g")) {}

    override fun deserialize(decoder: Decoder): CommonEvent {
        // The cast is needed because decodeJsonElement and the json instance exist only on JSON
        // decoders; any other format fails here with a SerializationException.
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException(dec(i = 1, cs = "vq^\u0014\u0003H]\u001f0aW\u0003\u001ePD\u0006)xD\u001f\u001eP"))
        // An array, a primitive or null at this position also fails, since only an object can
        // carry the deciding key.
        val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject
            ?: throw SerializationException(dec(i = 2, cs = "{g7=JU\u0012\u0018o~\u0010=_SK)WX\u0001\u0018B^TW\u001c\u0007\u0015C"))

        // The presence of this key selects the CountEvent variant
        return if (jsonObject.containsKey(dec(i = 3, cs = "~rZW"))) {
            // Reusing jsonDecoder.json keeps the caller's Json configuration for the variant
            // decode.
            jsonDecoder.json.decodeFromJsonElement(CommonEvent.CountEvent.serializer(), jsonObject)
        } else {
            jsonDecoder.json.decodeFromJsonElement(CommonEvent.StateEvent.serializer(), jsonObject)
        }
    }

    override fun serialize(encoder: Encoder, value: CommonEvent) {
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException(dec(i = 4, cs = "rn|\u0016_L2\u001e(\u00145wM\u001dLOR\ni\u0011\u001d\u001c_F6e\u001a_"))

        // There is no else branch, so every new CommonEvent subtype needs its own branch here.
        val jsonObject = when (value) {
            is CommonEvent.CountEvent -> {
                // value.data goes in unchanged as an entry value, so it must already be a
                // JsonElement.
                JsonObject(
                    mapOf(
                        dec(i = 5, cs = "Y") to JsonPrimitive(value.id),
                        dec(i = 6, cs = "K@") to value.data,
                        dec(i = 7, cs = "CBD") to JsonPrimitive(value.count)
                    )
                )
            }

            is CommonEvent.StateEvent -> {
                JsonObject(
                    mapOf(
                        dec(i = 8, cs = "X") to JsonPrimitive(value.id),
                        dec(i = 9, cs = "KL") to value.data,
                        dec(i = 10, cs = "NF") to JsonPrimitive(value.state)
                    )
                )
            }
        }

        jsonEncoder.encodeJsonElement(jsonObject)
    }

    // Decodes an obfuscated string by XOR with the key and a repeating seven-value table
    private fun dec(i: Int, cs: String): String {
        val chars = cs.toCharArray()
        // Single-character strings get an extra XOR with 0x10 on their first character before the
        // table pass.
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 0x10).toChar()
        }
        for (index in chars.indices) {
            // For example, index 9 gives 9 % 7 = 2, so that character is XORed with i xor 28.
            val mask = when (index % 7) {
                0 -> 9
                1 -> 102
                2 -> 28
                3 -> 50
                4 -> 23
                5 -> 51
                else -> 16
            }
            chars[index] = (chars[index].code xor (i xor mask)).toChar()
        }
        // intern returns the pooled instance, so equal results from repeated calls share one
        // String.
        return String(chars).intern()
    }
}
