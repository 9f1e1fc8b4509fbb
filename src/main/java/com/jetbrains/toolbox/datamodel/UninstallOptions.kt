/*
 * Serializable data class whose only field is the uninstall feedback.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
public data class UninstallOptions(val feedback: UninstallFeedback)
