package com.jetbrains.toolbox

import com.jetbrains.toolbox.analytics.Notification
import com.jetbrains.toolbox.i18n.getI18n

class SnackbarInfo private constructor(
  header: String, body: String,
  actionLabel: String? = null, dismissLabel: String? = null,
  val notificationType: Notification? = null,
  val duration: InAppNotificationDuration = InAppNotificationDuration.Indefinite,
) {

  /**
   * The header and body joined into a single string for the legacy notification,
   * and the action and dismiss labels joined the same way.
   */
  val legacyMessage: String = Strings(header, body).join()!!
  val legacyActionLabel: String? = Strings(actionLabel, dismissLabel).join()

  companion object {
    private val strings: Array<String?> = decodeStrings()

    /**
     * Show a notification to close all JetBrains IDEs.
     */
    fun closeIDEs() = SnackbarInfo(
      header = getI18n().tr(strings[10]),
      body = getI18n().tr(strings[36]),
      actionLabel = getI18n().tr(strings[51]),
      dismissLabel = getI18n().tr(strings[6]),
      notificationType = Notification.CloseIDEs
    )

    /**
     * Show a notification to confirm the uninstallation of a tool.
     */
    fun confirmUninstall(toolName: String) = SnackbarInfo(
      header = getI18n().tr(strings[27]),
      body = getI18n().tr(strings[4], toolName),
      actionLabel = getI18n().tr(strings[23]),
      dismissLabel = getI18n().tr(strings[7]),
      notificationType = Notification.ConfirmUninstall
    )

    /**
     * Show a notification to confirm the removal of a tool.
     */
    fun confirmRemoval(toolName: String) = SnackbarInfo(
      header = getI18n().tr(strings[34]),
      body = getI18n().tr(strings[49], toolName),
      actionLabel = getI18n().tr(strings[13]),
      dismissLabel = getI18n().tr(strings[12]),
      notificationType = Notification.ConfirmUninstall
    )

    /**
     * Show a notification offering to edit the proxy settings.
     */
    fun editProxySettings(proxyUrl: String) = SnackbarInfo(
      header = getI18n().tr(strings[33]),
      body = getI18n().tr(
        strings[35], proxyUrl, strings[18]
      ),
      actionLabel = getI18n().tr(strings[8]),
      dismissLabel = getI18n().tr(strings[1]),
      notificationType = Notification.EditProxySettings
    )

    /**
     * Show a notification that the update may be incompatible.
     */
    fun incompatibleUpdate(version: String, compatibilityIssues: List<String>) = SnackbarInfo(
      header = getI18n().tr(strings[14]),
      body = getI18n().tr(
        strings[55],
        strings[17], version, compatibilityIssues.joinToString("\n")
      ),
      actionLabel = getI18n().tr(strings[61]),
      dismissLabel = null,
      notificationType = Notification.IncompatibleUpdate
    )

    /**
     * Show a notification to the user that the logs for the tool could not be found.
     */
    fun toolLogsNotFound(toolName: String) = SnackbarInfo(
      header = getI18n().tr(strings[58]),
      body = getI18n().tr(strings[48], toolName),
      actionLabel = getI18n().tr(strings[28]),
      dismissLabel = null,
      notificationType = null,
      duration = InAppNotificationDuration.Short
    )

    /**
     * Show a feedback snackbar after the uninstall.
     */
    fun uninstallFeedback(toolName: String) = SnackbarInfo(
      header = getI18n().tr(strings[53], toolName),
      body = getI18n().tr(strings[47]),
      actionLabel = getI18n().tr(strings[11]),
      dismissLabel = getI18n().tr(strings[31]),
      notificationType = Notification.UninstallFeedback,
      duration = InAppNotificationDuration.Long
    )

    /**
     * Show the details of an untrusted certificate.
     */
    fun untrustedCertificate(certInfo: CertificateInfo) = SnackbarInfo(
      header = getI18n().tr(strings[5]),
      body = getI18n().tr(
        strings[22], certInfo.subject, certInfo.issuer, certInfo.validTo, certInfo.sha256fingerprint
      ),
      actionLabel = getI18n().tr(strings[59]),
      dismissLabel = getI18n().tr(strings[50]),
      notificationType = Notification.UntrustedCertificate
    )

    fun updateError(error: String) = SnackbarInfo(
      header = getI18n().tr(strings[46]),
      body = error,
      actionLabel = getI18n().tr(strings[45]),
      dismissLabel = getI18n().tr(strings[43]),
      notificationType = Notification.UpdateError
    )

    /**
     * Show a notification that the statistics were sent.
     */
    fun statisticsWasSent() = SnackbarInfo(
      header = getI18n().tr(strings[42]),
      body = getI18n().tr(strings[44]),
      actionLabel = getI18n().tr(strings[28])
    )

    // Decodes the packed string table, stored as two length-prefixed parts with different keys
    private fun decodeStrings(): Array<String?> {
      val result = arrayOfNulls<String>(63)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 30
      var index = -1
      var key = 114
      var lastPart = false
      while (true) {
        index++
        val chunk = data.substring(index, index + chunkLength)
        result[count++] = decode(key, prepare(chunk))
        index += chunkLength
        if (index < length) {
          chunkLength = data[index].code
          continue
        }
        if (lastPart) return result
        data = ""
        length = data.length
        chunkLength = 2
        index = -1
        key = 11
        lastPart = true
      }
    }

    private fun prepare(chunk: String): CharArray {
      val chars = chunk.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x72).toChar()
      }
      return chars
    }

    private fun decode(key: Int, chars: CharArray): String {
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 67
          1 -> 18
          2 -> 104
          3 -> 55
          4 -> 87
          5 -> 69
          else -> 114
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }
  }
}
