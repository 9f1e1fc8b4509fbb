/*
 * Exposes whether the dark theme is active and the native theme callback.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.interop.ThemeCallback

interface ThemeManager {

    val isDarkTheme: Boolean

    val nativeThemeCallback: ThemeCallback
}
