package com.jetbrains.toolbox.interop

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Platform
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference
import com.sun.jna.ptr.LongByReference

object NativeInteropMacOs {

    private interface SystemLibrary : Library {
        // int sysctlbyname(const char *name, void *oldp, size_t *oldlenp, void *newp, size_t newlen);
        fun sysctlbyname(name: String, oldp: IntByReference, oldlenp: LongByReference, newp: Pointer?, newlen: Long): Int
    }

    /**
     * Whether this process runs translated (an x86-64 build on Apple silicon).
     */
    fun processIsTranslated(): Boolean {
        val library = Native.load(Platform.C_LIBRARY_NAME, SystemLibrary::class.java)
        // Starts at 0, so a call that writes nothing still reads as not translated.
        val translated = IntByReference(0)
        // Tells sysctl the buffer holds 4 bytes, the size of the int it may write.
        val size = LongByReference(4)
        // A nonzero return, as when the key is unknown, counts as not translated; only the value 1
        // means translated.
        return library.sysctlbyname("sysctl.proc_translated", translated, size, null, 0) == 0 && translated.value == 1
    }
}
