/*
 * JNA callback with no arguments, kept separate from the plain tray icon callback.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Callback

interface TrayIconQuitCallback : Callback {
    fun invoke()
}
