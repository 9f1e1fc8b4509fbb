package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Information about an item to install.
 * * item which will be installed
 * * size of the item
 */
@Serializable
data class InstallItemInfo(
    @SerialName("feed_item")
    val feedItem: RemoteFeedItem,
    val size: Long
)
