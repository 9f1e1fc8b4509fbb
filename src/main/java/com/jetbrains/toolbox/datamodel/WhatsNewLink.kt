/*
 * Pairs a URL with its display text, serializable through kotlinx.serialization.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails when either field is missing.
 */
@Serializable
data class WhatsNewLink(val url: String, val text: String)
