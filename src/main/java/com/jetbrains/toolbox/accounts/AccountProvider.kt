package com.jetbrains.toolbox.accounts

import kotlinx.coroutines.flow.StateFlow

interface AccountProvider<out TAccount : Account> {
  val id: String
  val accounts: StateFlow<List<TAccount>>

  // Takes the base Account type rather than TAccount
  suspend fun logout(account: Account)

  // Creates an account from the given user info, or returns null
  fun loadAccount(userInfo: UserInfo): TAccount?
}
