/*
 * Holds proxy configuration for serialization; every field has a default, so a missing key decodes
 * to a disabled, unauthenticated proxy.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The deprecated enabled flag is still serialized next to type, and configurationUrl uses the key
 * config_url.
 */
@Serializable
data class ProxySettings(
    @Deprecated("use type") var enabled: Boolean = false,
    var type: ProxyType = ProxyType.DISABLED,
    @SerialName("config_url") var configurationUrl: String = "",
    var host: String = "",
    var port: Int = 0,
    var auth: ProxyAuthSettings = ProxyAuthSettings()
)
