/*
 * Holds one base URL string, serialized by kotlinx.serialization under the key base_url.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ToolboxEnterpriseAuthSettings(
    @SerialName("base_url") public val baseUrl: String
)
