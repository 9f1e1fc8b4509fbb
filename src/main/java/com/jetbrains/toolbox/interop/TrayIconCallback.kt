/*
 * JNA callback with no arguments, called from native tray icon code.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Callback

interface TrayIconCallback : Callback {
    fun invoke()
}
