/*
 * Holds long and short progress titles; the one-argument constructor uses one text for both.
 */
package com.jetbrains.toolbox

import kotlinx.serialization.Serializable

@Serializable
data class ActionProgressTitle(val long: String = "", val short: String = "") {
    constructor(long: String = ""): this(long, long)
}
