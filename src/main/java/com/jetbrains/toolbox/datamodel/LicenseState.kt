/*
 * Enum of license states; UNKNOWN is the only constant declared.
 */
package com.jetbrains.toolbox.datamodel

enum class LicenseState {
    UNKNOWN
}
