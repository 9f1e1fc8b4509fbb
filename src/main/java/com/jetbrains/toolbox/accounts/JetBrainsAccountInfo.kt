/*
 * A serializable user with an id, a full name and a flag for an expired token.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
data class JetBrainsAccountInfo(
    override val id: String,
    override val fullName: String,
    val tokenExpired: Boolean
) : UserInfo()
