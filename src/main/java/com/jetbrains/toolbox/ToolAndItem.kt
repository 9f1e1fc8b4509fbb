package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelRemoteEntryModel
import com.jetbrains.toolbox.datamodel.RemoteFeedItem

/**
 * Pairs a tool entry with a [RemoteFeedItem].
 */
data class ToolAndItem(val tool: ApplicationManagerModelRemoteEntryModel, val item: RemoteFeedItem)
