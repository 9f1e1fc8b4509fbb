/*
 * Checks that the token decodes from an ID-token payload whose user id is under user_id or
 * account_uid, and that decoding fails when neither key is present.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class JetBrainsAccountOIDCTokenTest {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Always writes the shared fields, and adds uid-42 under idKey only when idKey is non-null.
     */
    private fun payload(idKey: String?) = buildString {
        append("""{"sub":"s-1","full_name":"Jane Doe","jba_login":"jane","account_id":"acc-9","iat":1700000000""")
        if (idKey != null) append(""","$idKey":"uid-42"""")
        append("}")
    }

    @Test
    fun `token is read from an ID-token payload under either user id name`() {
        for (idKey in listOf("user_id", "account_uid")) {
            val token = json.decodeFromString(JetBrainsAccountOIDCToken.serializer(), payload(idKey))
            assertEquals("uid-42", token.accountUid)
            assertEquals("Jane Doe", token.fullName)
            assertEquals("jane", token.jbaLogin)
            assertEquals("acc-9", token.accountId)
            assertEquals("s-1", token.sub)
            // The payload has no email key, so email decodes as null.
            assertNull(token.email)
        }
    }

    @Test
    fun `a payload without a user id is refused`() {
        assertFailsWith<SerializationException> {
            // Neither id key is present, so the required user id is missing and decoding throws.
            json.decodeFromString(JetBrainsAccountOIDCToken.serializer(), payload(null))
        }
    }
}
