/*
 * Enum of proxy modes; DISABLED is the only constant declared.
 */
package com.jetbrains.toolbox.datamodel

enum class ProxyType {
    DISABLED
}
