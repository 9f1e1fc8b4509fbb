/*
 * An open EventData subtype that passes its key-value pairs straight to EventData.
 */
package com.jetbrains.toolbox.analytics

open class EventAction(vararg data: Pair<String, Any?>) : EventData(*data)
