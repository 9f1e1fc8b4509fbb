package com.jetbrains.toolbox.datamodel

data class OAuth2Token(val refreshToken: String? = null)

/**
 * Returns a copy of this [OAuth2Token] that takes the refresh token from [older] when this one has none.
 */
fun OAuth2Token.mergeFromOlder(older: OAuth2Token): OAuth2Token {
    return copy(
        refreshToken = refreshToken ?: older.refreshToken
    )
}
