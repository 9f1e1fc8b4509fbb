/*
 * Describes a locally known application installation by pairing a remote feed entry with its
 * channel, install directory and application directory. Every companion factory goes through the
 * private wrap functions. JSON input is first decoded into a RemoteFeedItem, and then the paths
 * are resolved before the item is built. Detected factories use one path for both directories and
 * set detected to true, while local ones pass no uninstaller. Instance members derive uninstall
 * eligibility, validity and the location of the ".feedItem" file.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.RemoteFeedItem
import com.jetbrains.toolbox.datamodel.Jsonx
import kotlinx.serialization.json.JsonObject
import java.io.File
import java.util.Comparator

data class LocalFeedItem(
  override val feedItem: RemoteFeedItem,
  val channel: LocalChannel,
  val installDir: String,
  /**
   * Location of the application itself, which may differ from [installDir].
   */
  @get:JvmName("getApplicationDirPath") val applicationDir: String,
  val detected: Boolean = false,
  val uninstaller: String? = null,
  val runAsAdministrator: Boolean = false,
  val title: String = ""
) : LiteLocalFeedItem {
  companion object {

    /**
     * Orders items only by their feed items' version comparison, so channel, paths and flags have
     * no effect on the order.
     */
    val compareByVersion = Comparator<LocalFeedItem> { item1, item2 ->
      RemoteFeedItem.compareByVersion.compare(item1.feedItem, item2.feedItem)
    }

    /**
     * The ".feedItem" file sits directly inside the install directory, so "/opt/app" gives
     * "/opt/app/.feedItem".
     */
    fun getFeedItemFile(installDir: String): File = File(installDir, ".feedItem")
    fun getFeedItemFile(installDir: File): File = File(installDir, ".feedItem")

    fun detectedApplication(
      baseItem: JsonObject,
      installPath: String,
      channel: LocalChannel,
      windowsUninstallerFile: String?,
    ): LocalFeedItem {
      // Detected installs reuse installPath as the application directory and are flagged as
      // detected.
      return wrap(baseItem, installPath, installPath, channel, windowsUninstallerFile, true)
    }

    fun detectedApplication(
      baseItem: RemoteFeedItem,
      installPath: String,
      channel: LocalChannel,
      windowsUninstallerFile: String?,
      title: String = ""
    ): LocalFeedItem {
      return wrap(baseItem, installPath, installPath, channel, windowsUninstallerFile, true, title)
    }

    fun localApplication(
      baseItem: JsonObject,
      installPath: String,
      appPath: String,
      channel: LocalChannel
    ): LocalFeedItem {
      // Local installs keep separate install and application paths, have no uninstaller and are
      // not flagged as detected.
      return wrap(baseItem, installPath, appPath, channel, null, false)
    }

    fun localApplication(
      baseItem: RemoteFeedItem,
      installPath: String,
      appPath: String,
      channel: LocalChannel
    ): LocalFeedItem {
      return wrap(baseItem, installPath, appPath, channel, null, false)
    }

    private fun wrap(
      baseItem: JsonObject,
      installPath: String,
      appPath: String,
      channel: LocalChannel,
      windowsUninstallerFile: String?,
      isDetected: Boolean,
    ): LocalFeedItem {
      // Decodes the JSON with Jsonx into a RemoteFeedItem, then builds the item through the
      // RemoteFeedItem overload.
      return wrap(
        Jsonx.decodeFromJsonElement(RemoteFeedItem.serializer(), baseItem),
        installPath,
        appPath,
        channel,
        windowsUninstallerFile,
        isDetected
      )
    }

    private fun wrap(
      baseItem: RemoteFeedItem,
      installPath: String,
      appPath: String,
      channel: LocalChannel,
      windowsUninstallerFile: String?,
      isDetected: Boolean,
      title: String = ""
    ): LocalFeedItem {
      val installFile = File(installPath)
      val applicationFile = File(appPath)

      // An existing path is stored in File's normalized form; a missing path is kept exactly as
      // given.
      val realInstallPath = if (installFile.exists()) installFile.path else installPath
      val realAppPath = if (applicationFile.exists()) applicationFile.path else appPath

      return LocalFeedItem(
        baseItem,
        channel,
        realInstallPath,
        realAppPath,
        isDetected,
        windowsUninstallerFile,
        title = title
      )
    }
  }

  val applicationType: String get() = feedItem.applicationType

  val build: String get() = feedItem.build

  /**
   * A null argument falls back to this item's own installDir.
   */
  fun getFeedItemFile(installDir: String? = null): File {
    return getFeedItemFile(File(installDir ?: this.installDir))
  }

  override fun getApplicationDir(): File {
    return File(applicationDir)
  }

  val channelId get() = channel.channelId

  fun isDetected(): Boolean {
    return detected
  }

  fun canBeUninstalled(): Boolean {
    // Branches are checked in order. A non-detected item can always be uninstalled. A detected one
    // needs an uninstaller on Windows and always qualifies on macOS. On Linux it needs write
    // access to both the install directory and its parent.
    return when {
      isInstalled() -> true
      OS.isWindows() && uninstaller != null -> true
      OS.isMac() -> true
      OS.isLinux() -> {
        val f = File(installDir)
        f.canWrite() && f.parentFile.canWrite()
      }
      else -> false
    }
  }

  fun isInstalled(): Boolean {
    return isDetected().not()
  }

  /**
   * An empty channel id or install directory makes the item invalid whatever the feed item
   * reports.
   */
  fun isValid(): Boolean {
    return channel.channelId != "" &&
      installDir != "" &&
      feedItem.isValid
  }

  fun toDebugString(): String {
    return "{channelId=$channelId,item=${feedItem.toDebugString()}}"
  }

  fun withRunAsAdministrator(runAsAdministrator: Boolean): LocalFeedItem {
    // Copies every field and changes only runAsAdministrator.
    return LocalFeedItem(feedItem, channel, installDir, applicationDir, detected, uninstaller, runAsAdministrator, title)
  }

  fun isEqualByInstallDir(other: LocalFeedItem): Boolean {
    // Compares raw strings, so two spellings of the same directory count as different.
    return installDir == other.installDir
  }

  override fun toString(): String {
    return "${feedItem.applicationType} ${feedItem.build} $installDir"
  }
}
