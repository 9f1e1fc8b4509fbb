package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class AssertChecksum(
  val file: String,
  val size: Long,
  override val checksums: List<RemoteChecksum>,
) : RemoteSignatureItem {
  // The download size is the file size itself.
  override val downloadSize: Long
    get() = size
}
