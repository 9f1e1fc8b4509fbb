/*
 * Carries a product's HTML description, its translations keyed by string, and extra links, each
 * mapped to a snake_case serialized name.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a field gives an empty value instead
 * of failing.
 */
@Serializable
data class ProductOverview(
  @SerialName("html_description")
  val htmlDescription: String = "",
  @SerialName("html_description_i18n")
  val htmlDescriptionTranslated: Map<String, String> = emptyMap(),
  @SerialName("additional_links")
  val additionalLinks: List<ProductOverviewAdditionalLink> = emptyList(),
)
