/*
 * A serializable user that holds only an id and a full name.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
data class SpaceAccountInfo(
    override val id: String,
    override val fullName: String
) : UserInfo()
