package com.jetbrains.toolbox.interop

import com.sun.jna.Pointer
import com.sun.jna.Structure

// struct SecKeychainAttributeInfo { UInt32 count; UInt32 *tag; UInt32 *format; }
@Structure.FieldOrder("count", "tag", "format")
class SecKeychainAttributeInfo : Structure() {
    /**
     * UInt32 maps to Int, so values above Int.MAX_VALUE read as negative.
     */
    @JvmField
    var count: Int = 0

    @JvmField
    var tag: Pointer? = null

    @JvmField
    var format: Pointer? = null
}
