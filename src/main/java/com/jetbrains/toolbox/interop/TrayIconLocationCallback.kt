/*
 * JNA callback that receives an x and y pair of integers from native code.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Callback

interface TrayIconLocationCallback : Callback {
    fun invoke(x: Int, y: Int)
}
