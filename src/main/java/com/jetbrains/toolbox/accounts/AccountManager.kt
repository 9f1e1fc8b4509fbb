/*
 * Keeps the registered account providers and their accounts as observable state flows, and lets
 * callers store, fetch or remove a secure token for each account.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface AccountManager {
  val providers: StateFlow<List<AccountProvider<Account>>>
  val accounts: StateFlow<List<Account>>

  fun registerProvider(provider: AccountProvider<Account>)
  fun unregisterProvider(provider: AccountProvider<Account>)

  /**
   * Exposed as a mutable flow, so any holder of the manager can set this flag directly.
   */
  @Deprecated("remove after 1.21")
  val migrationFailed: MutableStateFlow<Boolean>

  fun saveToken(account: Account, token: SecureAccountToken)
  fun fetchToken(account: Account): SecureAccountToken?
  fun removeToken(account: Account)
}
