package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * Settings for additional installation steps.
 * 
 * @param enabled Whether this additional step is enabled.
 *                Default is true (enabled).
 */
@Serializable
data class AdditionalStepSettings(
    val enabled: Boolean = true
)
