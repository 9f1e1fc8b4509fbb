/*
 * Exposes the current SelfSettings, on-demand copies of them, and a suspending update that passes
 * the settings to a mutating lambda; Slot properties publish notifications, including a pair of
 * SelfSettings.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.SelfSettings

interface SettingsManager{
    val settings: SelfSettings
    fun getSettingsCopy(deep: Boolean = false): SelfSettings
    suspend fun updateSettings(updateFunc: (SelfSettings) -> Unit)
    val settingsChanged: Slot<Pair<SelfSettings, SelfSettings>>
    val onModalActionProgress: Slot<String>
    val onModalActionFinished: Slot<Unit>

    val onProxyCredentialsRequired: Slot<String>
}
