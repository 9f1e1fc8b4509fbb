package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
sealed class UserInfo {
    abstract val id: String
    abstract val fullName: String
    companion object {
        // Five-slot string table, allocated once when the class is loaded
        @JvmStatic
        var slots: Array<String?>? = null

        init {
            if (slots == null) {
                slots = arrayOfNulls(5)
            }
        }
    }
}
