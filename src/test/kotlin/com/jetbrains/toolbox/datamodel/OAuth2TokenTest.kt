/*
 * Checks mergeFromOlder: the newer token's refresh token wins, and the older token's refresh token
 * is used only when the newer one has null.
 */
package com.jetbrains.toolbox.datamodel

import kotlin.test.Test
import kotlin.test.assertEquals

class OAuth2TokenTest {

    @Test
    fun `merge keeps its own refresh token and takes the older one only when it has none`() {
        val older = OAuth2Token(refreshToken = "old")
        assertEquals("new", OAuth2Token(refreshToken = "new").mergeFromOlder(older).refreshToken)
        assertEquals("old", OAuth2Token(refreshToken = null).mergeFromOlder(older).refreshToken)
    }
}
