/*
 * Converts between plain Kotlin values and kotlinx JSON trees. json() and toJsonNode() turn
 * primitives, lists, maps, Instants and settings objects into JsonElement nodes, and the nullable
 * JsonElement extensions read values back, falling back to defaults instead of needing null
 * checks. Two shared Json instances cover lenient parsing and pretty encoding. Error messages come
 * from a table that decodeStrings fills once, when the file's properties are initialized.
 */
@file:JvmName("JsonKt")

package com.jetbrains.toolbox.datamodel

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// these utilities cover fairly common usage patterns of the kotlinx-json library

private val decodedStrings = decodeStrings()

/**
 * objectFromString and parseJsonObject parse through this instance, so unknown keys and loosely
 * quoted input are accepted.
 */
val Jsonx = Json { ignoreUnknownKeys = true; isLenient = true }
/**
 * encodeDefaults makes properties still at their default values appear in the output.
 */
val JsonxPrettyPrinted = Json { ignoreUnknownKeys = true; encodeDefaults = true; prettyPrint = true }

fun json(m: Map<String, Any?>): JsonObject = json(m.entries.map { Pair(it.key, it.value) })
fun json(vararg items: Pair<String, Any?>): JsonObject = json(items.toList())

/**
 * Values are matched by runtime type in branch order. A JsonArray is a List, so it is rebuilt
 * element by element. Only a LinkedHashMap becomes a nested object, and any non-String key there
 * fails the cast. Duplicate keys keep the last value, because toMap overwrites earlier ones. An
 * unsupported type raises IllegalStateException through error().
 */
private fun json(items: Iterable<Pair<String, Any?>>): JsonObject {
    return JsonObject(items.map { (k, v) ->
        when (v) {
            is String -> k to JsonPrimitive(v)
            is Int -> k to JsonPrimitive(v)
            is Long -> k to JsonPrimitive(v)
            is Boolean -> k to JsonPrimitive(v)
            is Instant -> k to JsonPrimitive(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(v.atZone(ZoneId.systemDefault())))
            is List<*> -> k to jsonArray(v.map { it.toJsonNode() })
            is LinkedHashMap<*, *> ->
                k to JsonObject(v.entries.map {
                    (it.key as String) to it.value.toJsonNode()
                }.toMap())

            is JsonElement -> k to v
            // A null value becomes an explicit JsonNull. Each settings type below is encoded by
            // SelfSettings.parser with that type's own serializer.
            null -> k to JsonNull
            is ChannelSettings -> k to SelfSettings.parser.encodeToJsonElement(ChannelSettings.serializer(), v)
            is ProjectSettings -> k to SelfSettings.parser.encodeToJsonElement(ProjectSettings.serializer(), v)
            is InternalSettings -> k to SelfSettings.parser.encodeToJsonElement(InternalSettings.serializer(), v)
            is OrderingSettings -> k to SelfSettings.parser.encodeToJsonElement(OrderingSettings.serializer(), v)
            is PrivacyPolicySettings -> k to SelfSettings.parser.encodeToJsonElement(PrivacyPolicySettings.serializer(), v)
            is ProxySettings -> k to SelfSettings.parser.encodeToJsonElement(ProxySettings.serializer(), v)
            is ShellScriptsSettings -> k to SelfSettings.parser.encodeToJsonElement(ShellScriptsSettings.serializer(), v)
            is StatisticsSettings -> k to SelfSettings.parser.encodeToJsonElement(StatisticsSettings.serializer(), v)
            is NetworkSettings -> k to SelfSettings.parser.encodeToJsonElement(NetworkSettings.serializer(), v)
            is UISettings -> k to SelfSettings.parser.encodeToJsonElement(UISettings.serializer(), v)
            is ToolsSettings -> k to SelfSettings.parser.encodeToJsonElement(ToolsSettings.serializer(), v)
            is UpdateSettings -> k to SelfSettings.parser.encodeToJsonElement(UpdateSettings.serializer(), v)
            is JetBrainsAccountSettings ->
                k to SelfSettings.parser.encodeToJsonElement(JetBrainsAccountSettings.serializer(), v)

            else -> error(decodedStrings[12] + v::class.simpleName)
        }
    }.toMap())
}

fun MutableMap<String, JsonElement>.put(k: String, v: Int) { put(k, JsonPrimitive(v)) }
/**
 * JsonPrimitive of a null String is JsonNull, so put(k, null) stores an explicit null rather than
 * removing the key.
 */
fun MutableMap<String, JsonElement>.put(k: String, v: String?) { put(k, JsonPrimitive(v)) }
fun MutableMap<String, JsonElement>.put(k: String, v: Boolean) { put(k, JsonPrimitive(v)) }
/**
 * set and put behave the same: the map is rebuilt through json(Map), and each value goes through
 * the type dispatch above.
 */
fun MutableMap<String, JsonElement>.set(k: String, v: Map<String, JsonElement>) { put(k, json(v)) }
fun MutableMap<String, JsonElement>.put(k: String, v: Map<String, JsonElement>) { put(k, json(v)) }

fun JsonElement?.isArray() = this is JsonArray
fun JsonElement?.isObject() = this is JsonObject

/**
 * Formats in the system zone with its offset, so an Instant read in a UTC+2 zone ends in "+02:00".
 */
fun Instant.toISOString() = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(this.atZone(ZoneId.systemDefault()))
/**
 * ISO_DATE_TIME accepts text with or without an offset, and withZone supplies the system zone when
 * the text has none.
 */
fun parseDateTime(str: String): Instant =
    DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()).parse(str, Instant::from)

fun jsonArray(nodes: Iterable<JsonElement> = emptyList()): JsonArray = JsonArray(nodes.toList())
fun jsonArray(vararg nodes: JsonElement): JsonArray = JsonArray(nodes.toList())
fun jsonArray(vararg stringNodes: String): JsonArray = JsonArray(stringNodes.map { JsonPrimitive(it) })

/**
 * Unlike json(), this accepts any Iterable but has no Instant or settings branches, so those types
 * reach the throwing else.
 */
fun Any?.toJsonNode(): JsonElement = when (val node = this) {
    null -> JsonNull
    is JsonObject -> node
    is String -> JsonPrimitive(node)
    is Int -> JsonPrimitive(node)
    is Long -> JsonPrimitive(node)
    is Boolean -> JsonPrimitive(node)
    is JsonPrimitive -> node
    is Iterable<*> -> jsonArray(node.map { it.toJsonNode() })
    is LinkedHashMap<*, *> -> JsonObject(node.entries.map {
        (it.key as String) to it.value.toJsonNode()
    }.toMap())

    else -> throw Exception("${decodedStrings[7]}${node.javaClass}${decodedStrings[0]}")
}

/**
 * Null, arrays and primitives all become an empty object, so callers can read keys without type
 * checks.
 */
fun JsonElement?.toObject() = this as? JsonObject ?: JsonObject(emptyMap())
fun JsonElement?.toArray() = this as? JsonArray ?: jsonArray()

/**
 * jsonPrimitive throws for an object or array. JsonNull or text other than a boolean gives the
 * default.
 */
fun JsonElement?.toBool(default: Boolean = false) = this?.jsonPrimitive?.booleanOrNull ?: default

/**
 * Example: "12" or 12 gives 12, while "1.5" makes intOrNull null, so the default is used.
 */
fun JsonElement?.toInt(default: Int = 0) = this?.jsonPrimitive?.intOrNull ?: default
/**
 * Example: on {"a":{"b":1}}, get("a","b") gives 1. A missing key gives null from then on, but a
 * non-object in the middle makes jsonObject throw.
 */
fun JsonElement?.get(vararg path: String) = path.fold(this) { acc, segment ->
    acc?.jsonObject?.get(segment)
}

/**
 * An extension that removes the duplication of "?:"
 */
fun JsonElement?.asString(default: String = "") = this?.jsonPrimitive?.contentOrNull ?: default
fun JsonElement?.asText(default: String = "") = this?.asString(default) ?: default

/**
 * Parsing JSON objects from text or byte arrays
 */
fun objectFromString(string: String) = Jsonx.parseToJsonElement(string).jsonObject

/**
 * The whole buffer is read and decoded as UTF-8 before parsing. contextMoniker is not read.
 */
fun parseJsonObject(buf: ByteArray, @Suppress("UNUSED_PARAMETER") contextMoniker: String) =
    buf.inputStream().use { stream -> Jsonx.parseToJsonElement(stream.readAllBytes().toString(Charsets.UTF_8)).jsonObject }

// string table decoded at load time: each block is split into length-prefixed chunks,
// the first chunk of a block having a fixed length
private fun decodeStrings(): Array<String> {
    // The 21 slots are filled in order across both blocks.
    val stringArray = Array(21) { "" }
    var decoded = 0
    // Each triple holds a block's data, the length of its first chunk, and its xor key.
    for ((data, firstLength, key) in listOf(Triple("", 13, 43), Triple("", 50, 23))) {
        var i = 0
        var length = firstLength
        while (true) {
            stringArray[decoded++] = decodeString(key, toDecodeChars(data.substring(i, i + length)))
            i += length
            if (i >= data.length) break
            // After each chunk, the code of the next char gives the length of the following chunk,
            // and that char is skipped.
            length = data[i].code
            i++
        }
    }
    return stringArray
}

private fun decodeString(key: Int, c: CharArray): String {
    for (ci in c.indices) {
        // The mask depends on the char position modulo 7 and is combined with the block key.
        val mask = when (ci % 7) {
            0 -> 106
            1 -> 5
            2 -> 79
            3 -> 29
            4 -> 37
            5 -> 41
            else -> 96
        }
        c[ci] = (c[ci].code xor (key xor mask)).toChar()
    }
    // Interning lets equal decoded messages share one String instance.
    return String(c).intern()
}

private fun toDecodeChars(s: String): CharArray {
    val chars = s.toCharArray()
    // 1-char strings get an extra xor
    if (chars.size < 2) chars[0] = (chars[0].code xor 0x60).toChar()
    return chars
}
