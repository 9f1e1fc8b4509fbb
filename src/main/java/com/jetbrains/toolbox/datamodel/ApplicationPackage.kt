/*
 * Describes a package to download. Every field except type has a default, and isValid is true only
 * when the url is non-empty.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationPackage(
    val url: String = "",
    val size: Long = 0,
    val checksums: List<RemoteChecksum> = emptyList(),
    val auth: Authenticator? = null,
    val type: ApplicationPackageType,
) {
    val isValid: Boolean
        get() = url.isNotEmpty()
}
