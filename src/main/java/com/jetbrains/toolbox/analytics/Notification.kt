/*
 * Names seven notification kinds, each of them a plain enum constant.
 */
package com.jetbrains.toolbox.analytics

enum class Notification {
    CloseIDEs,
    ConfirmUninstall,
    EditProxySettings,
    IncompatibleUpdate,
    UninstallFeedback,
    UntrustedCertificate,
    UpdateError
}
