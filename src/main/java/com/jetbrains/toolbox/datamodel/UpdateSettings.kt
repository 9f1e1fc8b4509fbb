/*
 * Serializable update preferences: an update filter, plus an auto-install flag stored as
 * install_automatically that defaults to true.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateSettings(
  var filter: UpdateFilter = UpdateFilter(),
  @SerialName("install_automatically")
  var installAutomatically: Boolean = true
)
