/*
 * A Slot that drops every handler and returns Subscription(this, 0); remove ignores its argument.
 */
package com.jetbrains.toolbox

class EmptySlot<T> : Slot<T> {
    override fun invoke(handler: suspend (T) -> Unit): Subscription<T> = Subscription(this, 0)

    override fun remove(subscription: Int) {}
}
