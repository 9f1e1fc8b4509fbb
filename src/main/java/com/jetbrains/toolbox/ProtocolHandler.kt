/*
 * Contract for URI handlers: canHandle answers synchronously, while handle processes the URI as a
 * suspending call.
 */
package com.jetbrains.toolbox

import java.net.URI

interface ProtocolHandler {
    fun canHandle(uri: URI): Boolean
    suspend fun handle(uri: URI)
}
