/*
 * Groups a quality setting with a major-version setting, whose serialized name is major_version.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName

data class ToolUpdateFilter(val quality: ToolUpdateQuality,
                            @SerialName("major_version") val majorVersion: ToolUpdateVersion)
