package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What's new information for a version.
 *
 * @property link optional [WhatsNewLink].
 * @property fullHtml optional HTML string containing what's new.
 */
@Serializable
data class WhatsNew(
    @SerialName("full_html") val fullHtml: String? = null,
    val link: WhatsNewLink? = null,
)
