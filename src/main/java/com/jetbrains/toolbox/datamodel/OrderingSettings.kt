/*
 * Holds two serializable, mutable lists of application id and channel pairs.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * Both lists default to empty, so either field may be absent when decoding.
 */
@Serializable
data class OrderingSettings(
    val local: MutableList<ApplicationIdAndChannel> = mutableListOf(),
    val manual: MutableList<ApplicationIdAndChannel> = mutableListOf()
)
