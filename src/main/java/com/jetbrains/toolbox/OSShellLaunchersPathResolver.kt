package com.jetbrains.toolbox

import java.io.File

/**
 * Try to resolve the folder on Linux/macOS where to store shell links.
 * A folder is only accepted when it is a writable directory listed in [path]
 */
class OSShellLaunchersPathResolver(private val path : String = System.getenv(strings[5]) ?: "") {

    private val myResolvedPath: String?

    /**
     * Resolve the shell links folder once, on construction
     */
    init {
        myResolvedPath = resolveLinksPath()
    }

    fun resolveShellLinksTargetFolder(): String? {
        return myResolvedPath
    }

    /**
     * Try to resolve target folder for shell link on the current OS
     *
     * @return Shell link folder or null
     */
    private fun resolveLinksPath(): String? {
        val possibleLocation = if (OS.isLinux()) resolvePathLinux() else if (OS.isMac()) resolvePathMac() else null
        return if (possibleLocation != null && checkPATHVar(possibleLocation)) {
            possibleLocation
        } else null
    }

    /**
     * @return the first usable link target folder on Linux or null
     */
    private fun resolvePathLinux(): String? {
        val primaryFolder = StandardPaths.home.div(strings[0])
        if (resolvePath(primaryFolder)) return primaryFolder.canonicalPath

        val fallbackFolder = StandardPaths.home.div(strings[3]).div(strings[4])
        return if (resolvePath(fallbackFolder)) fallbackFolder.canonicalPath else null
    }

    /**
     * @return the link target folder on macOS if it is usable
     */
    private fun resolvePathMac(): String? {
        val folder = strings[2]
        return if (resolvePath(File(folder))) folder else null
    }

    /**
     * Check whether path is valid (directory, writable)
     */
    private fun resolvePath(path: File): Boolean {
        return path.isDirectory && path.canWrite()
    }

    /**
     * Check whether target folder is one of the entries of the search path
     */
    private fun checkPATHVar(path: String): Boolean {
        val paths = this.path.split(if (OS.isWindows()) ';' else ':')
        return paths.contains(path)
    }

    companion object {
        private val strings: Array<String> = decodeStrings()
        private fun decodeChars(encoded: String): CharArray {
            val chars = encoded.toCharArray()
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 12).toChar()
            }
            return chars
        }

        private fun decryptString(key: Int, input: CharArray): String {
            val length = input.size
            var index = 0
            while (true) {
                if (length <= index) {
                    return String(input).intern()
                }
                val char = input[index]
                val keyChar = when (index % 7) {
                    0 -> 86
                    1 -> 103
                    2 -> 68
                    3 -> 87
                    4 -> 17
                    5 -> 98
                    else -> 12
                }
                input[index] = (char.code xor (key xor keyChar)).toChar()
                index++
            }
        }

        /**
         * Decodes the string table; each entry is preceded by its length, and the second part uses another key
         */
        @JvmStatic
        private fun decodeStrings(): Array<String> {
            var decodedString: String
            val array: Array<String> = arrayOfNulls<String>(6)  as Array<String>
            var i = 0
            decodedString = ""
            var length = decodedString.length
            var chunkLength = 3
            var key = 23
            var index = -1
            var secondPart = false
            var decodedChars: CharArray
            loop@ while (true) {
                index++
                decodedChars =
                    decodeChars(decodedString.substring(index, index + chunkLength))
                val currentString =
                    decryptString(key = key, input = decodedChars)
                array[i++] = currentString

                index += chunkLength
                if (index < length) {
                    chunkLength = decodedString[index].code
                    continue@loop
                }
                if (secondPart) break
                decodedString = ""
                length = decodedString.length
                chunkLength = 3
                key = 58
                index = -1
                secondPart = true
            }
            return array
        }
    }
}
