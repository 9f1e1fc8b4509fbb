/*
 * Exposes the checksums and the download size of a remote item.
 */
package com.jetbrains.toolbox.datamodel

interface RemoteSignatureItem {
    val checksums: List<RemoteChecksum>
    val downloadSize: Long
}
