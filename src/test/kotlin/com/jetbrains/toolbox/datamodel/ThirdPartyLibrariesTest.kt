/*
 * Checks that parseThirdPartyLibraries reads the notices list, keeps the fields that are given and
 * turns a missing version, url or license url into an empty string.
 */
package com.jetbrains.toolbox.datamodel

import kotlin.test.Test
import kotlin.test.assertEquals

class ThirdPartyLibrariesTest {

    @Test
    fun `notices list is parsed with and without version and url`() {
        val libraries = parseThirdPartyLibraries(
            """{"libraries":[
                {"name":"alpha","version":"1.2.3","url":"https://example.org/alpha","license":{"name":"MIT","url":"https://example.org/mit"}},
                {"name":"beta","license":{"name":"Apache-2.0"}}
            ]}"""
        )

        // Destructuring needs at least two entries, and their order follows the input.
        val (alpha, beta) = libraries
        assertEquals(listOf("alpha", "1.2.3", "https://example.org/alpha", "MIT", "https://example.org/mit"),
            listOf(alpha.name, alpha.version, alpha.url, alpha.license.name, alpha.license.url))
        assertEquals(listOf("beta", "", "", "Apache-2.0", ""),
            listOf(beta.name, beta.version, beta.url, beta.license.name, beta.license.url))
    }
}
