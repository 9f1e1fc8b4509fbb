/*
 * A serializable holder of one mutable, nullable data location, which is null by default.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class IntelliJModel(
    var dataLocation: String? = null
)
