/*
 * Declares the contract for managing tools, keyed by application type and channel. Callers read
 * the current model from the state flow. They subscribe to slots for model changes, application
 * updates, license prompts and update checks. Every operation is a suspend function, so it must be
 * called from a coroutine or another suspend function.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationIdAndChannel
import com.jetbrains.toolbox.datamodel.ChannelSettings
import com.jetbrains.toolbox.datamodel.LicenseAgreement
import com.jetbrains.toolbox.datamodel.OpenItem
import com.jetbrains.toolbox.datamodel.ToolOpenItem
import com.jetbrains.toolbox.datamodel.ToolSettingsModel

import kotlinx.coroutines.flow.StateFlow

interface ApplicationManager {
  
  /**
   * Delivers a tool and its item when a license needs accepting, and acceptLicenseAgreement is the
   * matching reply.
   */
  val askToAcceptLicenseAgreement: Slot<ToolAndItem>
  
  val onModelUpdated: Slot<ModelUpdateReason>

  val onApplicationUpdated: Slot<LocalFeedItem>

  val state: StateFlow<ModelJson>

  /**
   * Forms a pair with onCheckedForUpdates, marking the start and end of an update check.
   */
  val onCheckingForUpdates: Slot<Unit>

  val onCheckedForUpdates: Slot<Unit>

  suspend fun scheduleApplicationsListRefresh(reason: ModelUpdateReason)

  suspend fun openProject(key: String, item: OpenItem, openItems: List<OpenItem>)

  suspend fun activateApplication(applicationType: String, channelId: String, subitem: ToolOpenItem.FeedItem?)

  /**
   * Takes a build instead of a channel id, unlike most operations here.
   */
  suspend fun installApplication(applicationType: String, build: String)

  suspend fun uninstallApplication(applicationType: String, channelId: String)

  suspend fun downgradeApplication(applicationType: String, channelId: String)

  suspend fun rollbackApplication(applicationType: String, channelId: String)

  suspend fun skipDefaultUpdateItem(applicationType: String, channelId: String)

  suspend fun updateApplication(applicationType: String, channelId: String)

  suspend fun updateLocalApplication(applicationType: String, channelId: String)

  suspend fun updateAllInstalledApplications()

  suspend fun acceptLicenseAgreement(licenseAgreement: LicenseAgreement)

  suspend fun purgeOldVersions(scheduled: Boolean)

  suspend fun saveChannelSettings(applicationType: String, channelId: String, settingsJson: ChannelSettings)

  suspend fun applySettingsModel(applicationType: String, channelId: String, model: ToolSettingsModel)

  /**
   * Receives the OS integration manager as an argument rather than holding one.
   */
  suspend fun openUserVmOptionsFile(applicationType: String, channelId: String, osIntegrationManager: OSIntegrationManager)

  suspend fun reorderTools(toolKeys: List<ApplicationIdAndChannel>, key: String)

  suspend fun reorderSubitems(applicationType: String, channelId: String, subitemsPaths: List<String>)

  suspend fun updateToolsInstallLocation(newInstallLocation: String)
}
