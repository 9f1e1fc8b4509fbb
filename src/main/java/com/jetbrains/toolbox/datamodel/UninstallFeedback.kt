/*
 * Holds four required strings decoded or encoded with kotlinx.serialization.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two fields use snake_case keys; no field has a default, so every key must be present.
 */
@Serializable
data class UninstallFeedback(
    val url: String,
    val text: String,
    @SerialName("confirm_text") val confirmText: String,
    @SerialName("cancel_text") val cancelText: String,
)
