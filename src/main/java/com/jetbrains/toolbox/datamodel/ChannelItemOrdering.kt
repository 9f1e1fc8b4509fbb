/*
 * Serializable record holding one path string, encoded and decoded through kotlinx.serialization.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
public data class ChannelItemOrdering(
    public val path: String
)
