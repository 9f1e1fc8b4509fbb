/*
 * Holds the current Storage, reports changes as a Pair of Storage values, and applies updates
 * through a suspending callback.
 */
package com.jetbrains.toolbox.manager

import com.jetbrains.toolbox.Slot
import com.jetbrains.toolbox.Storage

interface StorageManager {
    val storageChanged: Slot<Pair<Storage, Storage>>
    val storage: Storage

    suspend fun update(updater: (Storage) -> Unit)
}
