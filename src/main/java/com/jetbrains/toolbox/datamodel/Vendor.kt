/*
 * Serializable record of a vendor id, with the name defaulting to an empty string.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class Vendor(val id: String, val name: String = "")
