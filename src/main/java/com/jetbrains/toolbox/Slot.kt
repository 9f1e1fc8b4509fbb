/*
 * Subscribing side of a signal: it registers suspend handlers and removes them by integer id.
 */
package com.jetbrains.toolbox

interface Slot<T> {
    operator fun invoke(handler: suspend (T) -> Unit): Subscription<T>
    fun remove(subscription: Int)
}
