/*
 * Another serializable user kind that carries only an id and a full name.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
data class ToolboxEnterpriseAccountInfo(
    override val id: String,
    override val fullName: String
) : UserInfo()
