/*
 * Publishes update state as a StateFlow and offers a suspending update call.
 */
package com.jetbrains.toolbox

import kotlinx.coroutines.flow.StateFlow

interface UpdateManager {
    val status: StateFlow<UpdateInfo>
    suspend fun update(automaticUpdate: Boolean)
}
