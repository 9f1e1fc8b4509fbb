/*
 * Pairs a remote feed item with the directory its application uses.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.RemoteFeedItem
import java.io.File

interface LiteLocalFeedItem {
    val feedItem: RemoteFeedItem

    fun getApplicationDir(): File
}
