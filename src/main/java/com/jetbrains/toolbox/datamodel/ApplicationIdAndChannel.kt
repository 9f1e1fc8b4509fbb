/*
 * Pairs an application id with a channel id. The companion holds one shared instance in which both
 * ids are empty.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationIdAndChannel(val applicationId: String, val channelId: String) {
    companion object {
        val empty = ApplicationIdAndChannel("", "")
    }
}
