/*
 * Exposes what a download needs: url, size, checksums and an optional authenticator.
 */
package com.jetbrains.toolbox.datamodel

interface DownloadableItem {
    fun getChecksums(): List<RemoteChecksum>

    fun getDownloadUrl(): String

    fun getDownloadSize(): Long

    fun getAuth(): Authenticator?
}
