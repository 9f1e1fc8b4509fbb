/*
 * Holds serializable stdout and stderr string lists; fields missing on decode become empty lists.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class PatchAssertsStopwords(
    val stdout: List<String> = emptyList(),
    val stderr: List<String> = emptyList(),
)
