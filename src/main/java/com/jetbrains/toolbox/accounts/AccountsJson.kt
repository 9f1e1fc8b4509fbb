/*
 * Serializable record of providers and user infos; when decoding, either list falls back to empty
 * if the field is absent.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
class AccountsJson(val providers: List<ProviderInfo> = emptyList(), val accounts: List<UserInfo> = emptyList())
