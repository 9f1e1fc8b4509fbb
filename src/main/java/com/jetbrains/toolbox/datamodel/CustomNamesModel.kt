/*
 * Holds the list stored under "used_names", which is empty when that key is absent.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomNamesModel(
	@SerialName("used_names")
	val usedNames: List<String> = emptyList()
)
