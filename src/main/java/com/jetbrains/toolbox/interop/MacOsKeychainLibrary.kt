/*
 * Defines Security framework result codes and an attribute-tag constant, plus a builder that fills
 * a SecKeychainAttributeInfo whose tag and format arrays share one native memory block.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Memory
import com.sun.jna.Pointer

const val errSecSuccess = 0
const val errSecUnimplemented = -4
const val errSecItemNotFound = -25300
const val errSecInvalidRecord = -67701
const val errUserNameNotCorrect = -25293
const val errSecUserCanceled = -128
const val kSecFormatUnknown = 0

// Four-character code 'acct'
const val kSecAccountItemAttr = 0x61636374

/**
 * Each id becomes one 4-byte tag. For two ids the block is 16 bytes: tags sit at offsets 0 and 4,
 * formats at 8 and 12, and every format is set to 0.
 */
private fun SecKeychainAttributeInfo(vararg ids: Int): SecKeychainAttributeInfo {
    val attributeInfo = SecKeychainAttributeInfo()
    attributeInfo.count = ids.size

    // One block holds the tags followed by the formats
    val size = 4 * ids.size
    val tag = Memory((2 * size).toLong())
    // share gives a view starting size bytes in, so the formats occupy the second half of the same
    // allocation.
    val format = tag.share(size.toLong(), size.toLong())

    var offset = 0
    for (id in ids) {
        tag.setInt(offset.toLong(), id)
        format.setInt(offset.toLong(), 0)
        offset += 4
    }

    attributeInfo.tag = tag
    attributeInfo.format = format
    return attributeInfo
}
