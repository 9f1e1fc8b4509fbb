/*
 * Checks that Storage.parser reads a lenient stored text, fills defaults for absent fields and
 * writes text that reads back equal.
 */
package com.jetbrains.toolbox

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class StorageTest {

    @Test
    fun `reads a lenient stored text, fills the defaults and writes it back`() {
        // The text has unquoted keys and values, mixed quoting in the list and a key that Storage
        // does not declare, and all of these must decode without error.
        val text = """{firstRunDate: 2024-05-01, notifiedOfExtension: true, unknownKey: 7,
            acceptedLicenseAgreementHashes: [abc, "def"], lastStartedVersion: "2.3.0"}"""

        val storage = Storage.parser.decodeFromString(Storage.serializer(), text)

        assertEquals("2024-05-01", storage.firstRunDate)
        assertTrue(storage.notifiedOfExtension)
        assertEquals(listOf("abc", "def"), storage.acceptedLicenseAgreementHashes)
        assertEquals("2.3.0", storage.lastStartedVersion)
        // The tab and the display flags are absent from the input, so these checks see defaults.
        assertEquals(Tab.Tools, storage.selectedMainPageTab)
        assertTrue(storage.displayAvailableTools && storage.displayManuallyInstalledTools && storage.displayOnlineTools)

        val written = Storage.parser.encodeToString(Storage.serializer(), storage)
        // displayOnlineTools was left at its default, yet it appears in the output, so the encoder
        // writes default values.
        assertTrue("\"displayOnlineTools\":true" in written, written)
        assertEquals(storage, Storage.parser.decodeFromString(Storage.serializer(), written))
    }
}
