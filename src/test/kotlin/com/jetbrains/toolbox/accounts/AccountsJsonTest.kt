/*
 * Checks an accounts round trip through the default Json, and checks that decoding rejects a
 * provider whose type string is unknown.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs

class AccountsJsonTest {

    @Test
    fun `accounts file is written and read back with each kind of user`() {
        val users = listOf(
            JetBrainsAccountInfo("jb-1", "Jane Doe", tokenExpired = true),
            SpaceAccountInfo("space-2", "John Roe"),
            ToolboxEnterpriseAccountInfo("tbe-3", "Ann Poe"),
        )
        val text = Json.encodeToString(AccountsJson.serializer(), AccountsJson(listOf(ProviderInfo.JetBrainsAccount()), users))

        val read = Json.decodeFromString(AccountsJson.serializer(), text)

        assertIs<ProviderInfo.JetBrainsAccount>(read.providers.single())
        assertEquals(users, read.accounts)
        // Compares the classes explicitly, so each user must come back as its own subtype and not
        // just as an equal value.
        assertEquals(users.map { it::class }, read.accounts.map { it::class })
    }

    @Test
    fun `an unknown provider type is refused`() {
        assertFailsWith<SerializationException> {
            // The type field selects the provider subclass. other-account matches none of them, so
            // decoding throws a SerializationException.
            Json.decodeFromString(AccountsJson.serializer(), """{"providers":[{"type":"other-account"}]}""")
        }
    }
}
