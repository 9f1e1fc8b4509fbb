/*
 * Broadcasts a value to subscribed suspend handlers. Handlers subscribe through slot and are
 * stored under increasing integer ids. Calling the signal runs every stored handler in turn inside
 * the caller's coroutine. Each subscription returns a Subscription carrying its id, and cancelling
 * it calls back into the slot's remove to drop that entry. A handler that throws is logged and
 * skipped, so the handlers after it still receive the value.
 */
package com.jetbrains.toolbox

import java.util.concurrent.ConcurrentHashMap
import org.tinylog.kotlin.Logger

class Signal<T> {

    private val listeners = ConcurrentHashMap<Int, suspend (T) -> Unit>()
    private var listenerId = 0

    val slot: Slot<T> = object : Slot<T> {
        override fun invoke(handler: suspend (T) -> Unit): Subscription<T> {
            // The id is read before the increment so the Subscription holds the same key the
            // handler is stored under: the first handler gets 0 and the next gets 1.
            val currentId = listenerId
            listeners.put(listenerId, handler)
            listenerId += 1
            // Here `this` is the slot object, so cancelling the subscription goes back through
            // remove below.
            return Subscription(this, currentId)
        }

        override fun remove(subscription: Int) {
        listeners.remove(subscription)
        }

    }

    suspend operator fun invoke(value: T) {
        // Iteration over ConcurrentHashMap values is weakly consistent, so a handler added or
        // removed during delivery may or may not be called, and the order follows the map rather
        // than the order of subscription.
        for (listener in listeners.values) {
                try {
                    listener(value)
                } catch (e: Throwable) {
                    Logger.error(e, message = Companion.messages[1] + e.message)
                }
        }
    }

    companion object {
        // Encoded message table, decoded once on class load
        @JvmStatic
        private val messages: Array<String?> = run {
            val c = arrayOfNulls<String>(2)
            var c2 = 0
            val s = ""
            val length = "".length
            var i17 = '/'.code
            var i = -1

            while (true) {
                i++
                c[c2++] = decodeString(95, toCharKey(s.substring(i, i + i17)))
                i += i17
                if (i >= length) break
                i17 = s[i].code
            }
            c
        }

        private fun toCharKey(str: String): CharArray {
            val arr = str.toCharArray()
            if (arr.size < 2) {
                val chr = (arr[0].code xor 0x31).toChar()

                arr[0] = chr
            }
            return arr
        }

        private fun decodeString(i: Int, cArr: CharArray): String {
            var i0 = 0
            while (i0 < cArr.size) {
                val c = cArr[i0]

                val i3 = when (i0 % 7) {
                    0 -> 15
                    1 -> 120
                    2 -> 58
                    3 -> 41
                    4 -> 126
                    5 -> 84
                    else -> 49
                }
                cArr[i0] = (c.code xor (i xor i3)).toChar()
                i0++
            }
            return String(cArr).intern()
        }
    }
}
