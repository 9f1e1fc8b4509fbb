/*
 * Checks that a metrics record decodes its header fields and its chunk events through the common
 * event serializer, and that an event which is not an object is rejected.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class MetricsTest {

    @Test
    fun `state events of a chunk are read through the common event serializer`() {
        // Both events carry a state and no count, so each must come back as a StateEvent with its
        // data object kept as JSON.
        val metrics = Json.decodeFromString(Metrics.serializer(), """{"recorder":"rec","product":"app","device":"dev-1",
            "records":[{"events":[
                {"id":"theme","data":{"dark":true},"state":"enabled"},
                {"id":"autostart","data":{},"state":"disabled"}
            ]}]}""")

        assertEquals(listOf("rec", "app", "dev-1"), listOf(metrics.recorder, metrics.product, metrics.device))
        assertEquals(
            listOf(
                CommonEvent.StateEvent("theme", JsonObject(mapOf("dark" to JsonPrimitive(true))), "enabled"),
                CommonEvent.StateEvent("autostart", JsonObject(emptyMap()), "disabled"),
            ),
            metrics.records.single().events
        )
    }

    @Test
    fun `an event that is not an object is refused`() {
        assertFailsWith<SerializationException> {
            // 42 is a JSON number and not an object, so the event serializer throws a
            // SerializationException.
            Json.decodeFromString(Chunk.serializer(), """{"events":[42]}""")
        }
    }
}
