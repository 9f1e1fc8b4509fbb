/*
 * Declares the OS integration operations (paths, URLs, logs, proxy settings, file editing,
 * clipboard, old config paths) and decodes, once at load, the string table giving
 * locateToolLogFile its default file name.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.IntelliJConfiguration
import java.io.File

// Encoded string table; entry 0 is the default log file name
private val lookupStrings = decodeStringArray(
    ""
)

// Splits the table into length-prefixed chunks, the first chunk being 8 chars long
private fun decodeStringArray(encoded: String): List<String> {
    val result = ArrayList<String>()
    var chunkLength = 8
    var offset = 0
    while (true) {
        result.add(decodeString(59, encoded.substring(offset, offset + chunkLength)))
        offset += chunkLength
        if (offset >= encoded.length) break
        // The char after each chunk holds the next chunk's length as its char code, so each step
        // reads one length char and then that many chars.
        chunkLength = encoded[offset].code
        offset++
    }
    return result
}

private fun decodeString(key: Int, encoded: String): String {
    val chars = encoded.toCharArray()
    // A one-char chunk is XORed with 0x31 before the positional pass.
    if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x31).toChar()
    }
    for (index in chars.indices) {
        // The mask repeats every 7 positions, so index 7 reuses index 0's mask.
        val mask = when (index % 7) {
            0 -> 74
            1 -> 104
            2 -> 75
            3 -> 100
            4 -> 114
            5 -> 59
            else -> 49
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
    }
    // Interning lets equal decoded strings share one instance.
    return String(chars).intern()
}

interface OSIntegrationManager {

    fun getOldConfigPaths(config: IntelliJConfiguration): MutableList<String>
    fun locateToolLogFile(logsDirectoryPath: File, logFileName: String = lookupStrings[0]): Boolean

    fun openPath(path: String)
    fun openEventLog(eventLogPath: String)
    fun editFile(filename: String)
    fun setToClipboard(text: String)
    fun getFromClipboard(): String

    fun openUrl(url: String)
    fun openLogFile()
    fun openSystemProxySettings()
    fun getFileManagerName(): String
}
