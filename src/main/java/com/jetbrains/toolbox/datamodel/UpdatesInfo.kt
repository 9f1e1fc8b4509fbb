/*
 * Holds an update count for serialization, while the optional progress handle is left out of the
 * serialized form and defaults to null.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.ActionProgress
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UpdatesInfo(val count: Int, @Transient val progress: ActionProgress? = null)
