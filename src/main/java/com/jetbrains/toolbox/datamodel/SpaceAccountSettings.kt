/*
 * Serializable holder of three string settings whose equality and hash both depend on all three
 * values in the same order.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class SpaceAccountSettings(
  var oauth_url: String,
  var oauth2_client_id: String,
  var id: String
)
{
  override fun hashCode(): Int {
    // Folds the hashes with a multiplier of 31, so equal objects hash alike.
    return ((oauth_url.hashCode() * 31 + oauth2_client_id.hashCode()) * 31 + id.hashCode())
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is SpaceAccountSettings) {
      return false
    }
    // Any mismatch makes the inner result true, so the negation returns false; only all three
    // fields equal returns true.
    return !if (oauth_url == other.oauth_url) {
      if (oauth2_client_id == other.oauth2_client_id) {
        id != other.id
      } else {
        true
      }
    } else {
      true
    }
  }
}
