/*
 * Models a license agreement: its full HTML and whether acceptance is required.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial names map the snake_case keys full_html and is_required onto these properties.
 */
@Serializable
data class LicenseAgreement(@SerialName("full_html") val fullHtml: String,
                            @SerialName("is_required") val required: Boolean)
