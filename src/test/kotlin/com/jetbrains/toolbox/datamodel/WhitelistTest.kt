/*
 * Checks that a whitelist decodes its version, groups, build lists and rule maps. It also checks
 * that a group without rules or builds gets null or empty rules and an empty build list.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class WhitelistTest {

    @Test
    fun `whitelist is read with its groups, rules, builds and version`() {
        val whitelist = Json.decodeFromString(Whitelist.serializer(), """{"version":"42",
            "groups":[
                {"id":"toolbox.ui","builds":[{},{}],
                 "rules":{"event_id":["open","close"],"event_data":{"tool":["{enum:tools}"]},
                          "enums":{"tools":["IC","IU"]},"regexps":{"build":"\\d+"}}},
                {"id":"toolbox.update"}
            ]}""")

        assertEquals("42", whitelist.version)
        // The top level has no rules key, so its rules are null.
        assertNull(whitelist.rules)
        val (ui, update) = whitelist.groups
        assertEquals(listOf("toolbox.ui", "toolbox.update"), listOf(ui.id, update.id))
        assertEquals(2, ui.builds.size)
        val rules = ui.rules!!
        assertEquals(listOf("open", "close"), rules.eventId)
        // event_data, enums and regexps keep their values as raw JSON elements instead of typed
        // lists.
        assertEquals(JsonArray(listOf(JsonPrimitive("{enum:tools}"))), rules.eventData["tool"])
        assertEquals(JsonArray(listOf(JsonPrimitive("IC"), JsonPrimitive("IU"))), rules.enums["tools"])
        assertEquals(JsonPrimitive("\\d+"), rules.regexps["build"])
        // Passes whether the update group's rules come back null or as an empty Rules.
        assertEquals(Rules(), update.rules ?: Rules())
        assertEquals(emptyList(), update.builds)
    }
}
