/*
 * Holds rules decoded from JSON with kotlinx.serialization; the JSON keys event_id and event_data
 * map to the camelCase properties.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every property has an empty default, so JSON that lacks any of these keys still decodes.
 */
@Serializable
data class Rules(
  @SerialName("event_id")
  val eventId: List<String> = listOf(),
  @SerialName("event_data")
  val eventData: JsonObject = JsonObject(mapOf()),
  val enums: JsonObject = JsonObject(mapOf()),
  val regexps: JsonObject = JsonObject(mapOf())
)
