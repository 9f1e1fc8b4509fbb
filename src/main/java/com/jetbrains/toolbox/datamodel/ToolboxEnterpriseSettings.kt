/*
 * Serializable holder that wraps the enterprise auth settings.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * Decoding fails when auth is absent, since it has no default.
 */
@Serializable
data class ToolboxEnterpriseSettings(
  val auth: ToolboxEnterpriseAuthSettings
)
