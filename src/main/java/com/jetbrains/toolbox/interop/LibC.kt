/*
 * Binds the platform C library through JNA and exposes its glibc version call. INSTANCE loads the
 * library once, when the companion is first initialised, and all callers then share that binding.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Platform

interface LibC : Library {

    // const char *gnu_get_libc_version(void);
    fun gnu_get_libc_version(): String

    companion object {
        val INSTANCE: LibC = Native.load(Platform.C_LIBRARY_NAME, LibC::class.java)
    }
}
