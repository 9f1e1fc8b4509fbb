package com.jetbrains.toolbox.accounts

import kotlinx.coroutines.flow.StateFlow

/**
 * Provider for JetBrains accounts.
 */
interface JetBrainsAccountProvider : AccountProvider<JetBrainsAccount> {

  /**
   * Login to a new JetBrains account.
   */
  suspend fun login()

  /**
   * The primary account that is currently in use.
   */
  val primaryAccount: StateFlow<JetBrainsAccount?>

  /**
   * Switch to the specified account.
   */
  suspend fun switchAccount(account: Account)

}
