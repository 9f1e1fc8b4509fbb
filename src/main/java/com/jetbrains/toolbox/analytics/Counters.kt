/*
 * Keeps a UI event group whose single event is WhatsNew. The group also holds a private mutable
 * counter, which is read and written only through its two accessors.
 */
package com.jetbrains.toolbox.analytics

object Counters {

    object UI : Group() {
        private var counter = 0

        object WhatsNew : Event {
            override val id: String = "WhatsNew"
            override val group: Group = UI
        }

        fun readCounter(): Int = counter

        fun writeCounter(value: Int) {
            counter = value
        }
    }
}
