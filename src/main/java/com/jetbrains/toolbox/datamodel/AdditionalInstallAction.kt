package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * Defines additional installation steps.
 * 
 * @param steps A list of additional steps to execute as part of the installation process.
 *              Empty by default.
 */
@Serializable
data class AdditionalInstallAction(
    val steps: List<AdditionalInstallStep> = emptyList()
)
