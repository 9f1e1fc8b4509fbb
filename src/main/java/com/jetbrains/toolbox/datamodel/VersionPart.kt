/*
 * Turns one piece of version text into a comparable part and orders parts against each other. from
 * yields a Num when the text parses as an Int; otherwise it yields a Str holding a label picked
 * from the strings table by case-insensitive prefix match. Num parts compare numerically, Str
 * parts compare as text, and any Str sorts below any Num.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.StringDecoder

/**
 * Each version consists of parts. A part is an integer or a string.
 */
sealed class VersionPart : Comparable<VersionPart> {

    class Str(private val s: String) : VersionPart() {
        /**
         * Str against Str uses String.compareTo, so character codes decide, e.g. "B" < "a".
         */
        override fun compareTo(other: VersionPart): Int = when (other) {
            is Str -> s.compareTo(other.s)
            else -> -1
        }

        override fun toString(): String = s
    }

    class Num(private val i: Int) : VersionPart() {
        /**
         * Numeric order: Num(10) > Num(9), although the text "10" sorts before "9".
         */
        override fun compareTo(other: VersionPart): Int = when (other) {
            is Num -> i compareTo other.i
            else -> 1
        }

        override fun toString(): String = i.toString()
    }

    companion object {
        /**
         * Str holds the chosen label, not the input, so different inputs that map to one label
         * compare equal.
         */
        fun from(str: String): VersionPart =
            ((str.toIntOrNull())?.let { Num(it) }) ?: Str(
                when {
                    // Prefixes are tested in order, ignoring case, and the first match wins.
                    str.startsWith(strings[8], true) -> strings[7]
                    str.startsWith(strings[6], true) -> strings[3]
                    str.startsWith("", true) -> strings[4]
                    str.startsWith(strings[9], true) -> strings[0]
                    str.startsWith(strings[11], true) -> strings[5]
                    str.startsWith(strings[13], true) -> strings[15]
                    str.startsWith(strings[12], true) -> strings[2]
                    str.startsWith(strings[14], true) -> strings[2]
                    str.startsWith(strings[16], true) -> strings[2]
                    else -> strings[1]
                }
            )

        /**
         * Built once, when the companion initializes.
         */
        private val strings: Array<String> = run {
            StringDecoder.decode(
                arrayOf(
                    "\u0625\u202A\u0480",
                    "\u200D\u0622\u0480\u202C\u0481",
                    "\u0627\u202C\u0480\u202C\u0480\u206C",
                    "\u0636\u0627\u0480\u0482",
                    "\u0627\u0627",
                    "\u202A\u0636\u0480",
                    "\u0635\u200F\u0480",
                    "\u0623\u0623\u0480\u202D\u206D\u206B",
                    "\u200E\u202E\u200C\u200E\u206F\u206A",
                    "\u2060\u206E\u0480",
                    "\u206A\u0480",
                    "\u200D\u200F\u0480",
                    "\u206E\u206F\u0480",
                    "\u206D\u206A\u0480",
                    "\u200C\u206F\u0480",
                    "\u200F\u200F\u0480\u200E\u206E\u2062",
                    "\u0627\u1061\u2061\u2060\u200C\u200E"
                )
            )
        }
    }
}
