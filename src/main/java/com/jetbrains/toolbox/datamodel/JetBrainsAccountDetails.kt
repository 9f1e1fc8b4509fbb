/*
 * Holds account details deserialized from the full_name, jba_login, sid and sub keys, where only
 * sub is required.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JetBrainsAccountDetails(@SerialName("full_name") val fullName: String? = null,
                                   @SerialName("jba_login") val login: String? = null,
                                   val sid: String? = null,
                                   val sub: String) {
  /**
   * Folds each field's hash in with multiplier 31, counting a null field as 0, so objects equal
   * under equals hash alike.
   */
  override fun hashCode() = (((fullName?.hashCode() ?: 0) * 31 + (login?.hashCode() ?: 0)) * 31 + (sid?.hashCode() ?: 0)) * 31 + sub.hashCode()
  /**
   * Equal only when all four fields match, with two nulls counting as a match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is JetBrainsAccountDetails) return false
    if (fullName != other.fullName) return false
    if (login != other.login) return false
    if (sid != other.sid) return false
    if (sub != other.sub) return false
    return true
  }
}
