/*
 * Defines the analytics entry points: opening the event log, forcing an analytics dump, and
 * recording events whose payload is either EventData or a raw JsonObject. The whatsNew helpers
 * build one EventData from the action, generator, tool, build and optional source, and pass it to
 * event under Counters.UI.WhatsNew. The second helper takes its tool value from a string table
 * that is decoded once, on first access, from two encoded runs.
 */
package com.jetbrains.toolbox.manager

import com.jetbrains.toolbox.analytics.Counters
import com.jetbrains.toolbox.analytics.Event
import com.jetbrains.toolbox.analytics.EventAction
import com.jetbrains.toolbox.analytics.EventData
import com.jetbrains.toolbox.analytics.EventGenerator
import com.jetbrains.toolbox.analytics.EventSource
import com.jetbrains.toolbox.datamodel.ApplicationManagerModelRemoteFeedItem
import kotlinx.serialization.json.JsonObject

interface StatisticsManager {
    suspend fun openEventLog()

    suspend fun forcedDumpJBAnalytics()

    fun event(
        event: Event,
        data: EventData = EventData.empty,
    )

    fun event(
        event: Event,
        data: JsonObject = JsonObject(emptyMap()),
    )

    /**
     * A null source adds EventData.empty, so the rest of the combined payload is sent unchanged.
     */
    fun whatsNew(
        action: EventAction,
        generator: EventGenerator,
        feedItem: ApplicationManagerModelRemoteFeedItem,
        source: EventSource? = null,
    ) {
        event(
            Counters.UI.WhatsNew,
            action + generator + EventData.Tool(
                feedItem.applicationType,
            ) + EventData.Build(
                feedItem.build,
            ) + (source ?: EventData.empty),
        )
    }

    /**
     * Unlike the feed-item overload, the tool comes from table entry 2 and the build from the
     * given version string.
     */
    fun whatsNew(
        action: EventAction,
        generator: EventGenerator,
        version: String,
        source: EventSource? = null,
    ) {
        event(
            Counters.UI.WhatsNew,
            action + generator + EventData.Tool(
                EncodedStrings.table[2],
            ) + EventData.Build(version) + (source ?: EventData.empty),
        )
    }
}

// Table of strings kept in encoded form; decoded once when first used.
private object EncodedStrings {
    val table: Array<String>

    init {
        // Both runs write into one 13-slot array: the first returns the next free index, and the
        // second continues from there with its own first length and key.
        val result = arrayOfNulls<String>(13)
        val count = readSegments("", '\t'.code, 96, result, 0)
        readSegments("", 'P'.code, 65, result, count)
        @Suppress("UNCHECKED_CAST")
        table = result as Array<String>
    }

    // Each segment is prefixed by its length as a char, except the first one whose length is given.
    private fun readSegments(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
        var count = start
        var position = 0
        var length = firstLength
        while (true) {
            // count is post-incremented, so the returned value is one past the last slot written.
            out[count++] = decode(key, data.substring(position, position + length))
            position += length
            if (position >= data.length) {
                return count
            }
            // Each later segment's length comes from a prefix char, which position++ then skips.
            length = data[position].code
            position++
        }
    }

    private fun decode(key: Int, text: String): String {
        val chars = text.toCharArray()
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 0x5f).toChar()
        }
        for (index in chars.indices) {
            // The mask cycles with index mod 7 and is xored with key; for example, key 96 at index
            // 9 uses mask 82, and 96 xor 82 = 50.
            val mask = when (index % 7) {
                0 -> 61
                1 -> 120
                2 -> 82
                3 -> 26
                4 -> 70
                5 -> 84
                else -> 95
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        return String(chars).intern()
    }
}
