/*
 * Declares a sealed, serializable base type for account tokens with no members of its own.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
sealed class SecureAccountToken
