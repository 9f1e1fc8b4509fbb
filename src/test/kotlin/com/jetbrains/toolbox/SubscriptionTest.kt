/*
 * Checks that a subscription passes its id to the slot's remove on both cancel and close. It also
 * checks that subscriptions from EmptySlot accept both calls.
 */
package com.jetbrains.toolbox

import kotlin.test.Test
import kotlin.test.assertEquals

class SubscriptionTest {

    private class RecordingSlot : Slot<String> {
        val removed = mutableListOf<Int>()
        /**
         * Every subscription gets id 5, so the removed list records one 5 for each cancel or
         * close.
         */
        override fun invoke(handler: suspend (String) -> Unit): Subscription<String> = Subscription(this, 5)
        override fun remove(subscription: Int) {
            removed += subscription
        }
    }

    @Test
    fun `cancel and close hand the subscription id to its slot`() {
        val slot = RecordingSlot()
        slot { }.cancel()
        slot { }.close()
        assertEquals(listOf(5, 5), slot.removed)
    }

    @Test
    fun `an empty slot hands out subscriptions whose cancel does nothing`() {
        val subscription = EmptySlot<String>().invoke { }
        subscription.cancel()
        // There is no assertion here; the test passes as long as neither call throws.
        subscription.close()
    }
}
