/*
 * An open EventData subtype that forwards all of its key-value pairs unchanged to EventData.
 */
package com.jetbrains.toolbox.analytics

open class EventSource(vararg data: Pair<String, Any?>) : EventData(*data)
