/*
 * Holds settings and state values in a serializable data class, with one shared JSON configuration
 * for encoding and decoding it.
 */
package com.jetbrains.toolbox

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Storage(
    var compatibilityIssuesVersion: String? = null,
    var displayAvailableTools: Boolean = true,
    var displayManuallyInstalledTools: Boolean = true,
    var displayOnlineTools: Boolean = true,
    var firstRunDate: String? = null,
    var notifiedOfExtension: Boolean = false,
    var selectedMainPageTab: Tab = Tab.Tools,
    val acceptedLicenseAgreementHashes: MutableList<String> = mutableListOf(),
    var euaAccepted: String? = null,
    var lastStartedVersion: String = "",
    var lastShownWhatsNewVersion: String? = null,
) {

    companion object {
        val parser = Json {
            // Every field is written out, even when it still holds its default value.
            encodeDefaults = true
            // JSON with keys not declared here still decodes instead of throwing.
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = false
        }
    }

}
