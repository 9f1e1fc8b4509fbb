/*
 * JNA callback that native code calls, passing whether the dark theme is on.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Callback

interface ThemeCallback : Callback {
    fun invoke(isDarkTheme: Boolean)
}
