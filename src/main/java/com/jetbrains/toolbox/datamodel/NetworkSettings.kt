package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Toolbox supported network settings.
 */
@Serializable
data class NetworkSettings(
    /**
     * The download timeout.
     */
    @SerialName("download_timeout")
    var timeout: Long = 0,

    /**
     * The keystore settings, or null if none are set.
     */
    var keystore: KeystoreSettings? = null
)
