/*
 * Models a stored metric event as either a counted event or a state event. Encoding and decoding
 * go through CommonEventSerializer instead of the serializer generated for a sealed class.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A metric event as stored in a [Chunk].
 */
@Serializable(with = CommonEventSerializer::class)
sealed class CommonEvent {

    @Serializable
    data class CountEvent(val id: String, val data: JsonObject, val count: Int) : CommonEvent()

    @Serializable
    data class StateEvent(val id: String, val data: JsonObject, val state: String) : CommonEvent()
}
