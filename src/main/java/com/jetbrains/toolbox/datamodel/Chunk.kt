/*
 * Serializable wrapper that carries a list of CommonEvent values as one kotlinx.serialization
 * object.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
public data class Chunk(
  val events: List<CommonEvent>,
)
