package com.jetbrains.toolbox.interop

import com.sun.jna.Structure
import com.sun.jna.WString

/**
 * What a shortcut file points at: the fields given to [NativeInteropWin32.createLnkFile].
 */
@Structure.FieldOrder("targetPath", "args")
class LnkInfo : Structure() {
    /**
     * Declared order must match the FieldOrder list, which fixes the native layout.
     */
    @JvmField
    var targetPath: WString? = null

    @JvmField
    var args: WString? = null
}
