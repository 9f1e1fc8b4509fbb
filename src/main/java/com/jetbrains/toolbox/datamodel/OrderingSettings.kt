package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class OrderingSettings(
    val local: kotlin.collections.MutableList<ApplicationIdAndChannel> = mutableListOf(),
    val manual: kotlin.collections.MutableList<ApplicationIdAndChannel> = mutableListOf()
)
