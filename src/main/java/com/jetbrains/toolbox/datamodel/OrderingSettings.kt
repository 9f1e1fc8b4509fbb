package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class OrderingSettings(
    val local: kotlin.collections.List<ApplicationIdAndChannel> = mutableListOf(),
    val manual: kotlin.collections.List<ApplicationIdAndChannel> = mutableListOf()
)
