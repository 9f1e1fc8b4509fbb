@file:JvmName("OSKt")

package com.jetbrains.toolbox

import java.io.File
import org.tinylog.kotlin.Logger

/**
 * Expand environment variable references in this path.
 * Each reference is replaced by the value of the environment variable, by a known default for some variables,
 * or left as it is when neither exists
 *
 * @return Path with expanded variables
 */
fun String.expandEnvironmentVariables(): String {

    val firstPattern = Regex(strings[12])
    val secondPattern = Regex(strings[1])

    return this
        .replace(firstPattern) { matchResult ->
            return@replace resolveEnvironmentVariable(matchResult.groupValues[1], matchResult.value)
        }
        .replace(secondPattern) { matchResult ->
            return@replace resolveEnvironmentVariable(matchResult.groupValues[1], matchResult.value)
        }
}

/**
 * Try to replace given variable [name] either from a list of environment variables or if not found inject some known variables
 *
 * @return Variable from the env, some well-known substitutes or the original text
 */
private fun resolveEnvironmentVariable(name: String, original: String) : String {
    if (OS.isWindows()) {
        when (name) {
            strings[10] -> System.getenv(strings[11])?.let { return it }
        }
    }
    return System.getenv(name) ?: defaultEnvironmentVariableValue(name) ?: original
}

/**
 * @return some default value for given variable
 */
private fun defaultEnvironmentVariableValue(name: String) : String? {
    return when (name) {
        strings[4] -> StandardPaths.home.div(strings[8]).absolutePath
        strings[3] -> StandardPaths.home.div(strings[9]).div(strings[5]).absolutePath
        strings[13] -> StandardPaths.home.div(strings[0]).absolutePath
        else -> null
    }
}

/**
 * Used Linux distribution, read once from the first release file that can be parsed
 */
val linuxOsReleaseInfo: LinuxDistro by lazy {
    val releaseStrings = LinuxOsReleaseStrings.strings
    val map = arrayOf(releaseStrings[11] to LinuxDistro(releaseStrings[4], releaseStrings[0]), releaseStrings[1] to LinuxDistro(releaseStrings[3], releaseStrings[7]), releaseStrings[8] to LinuxDistro(releaseStrings[2], releaseStrings[9]))
    val firstFileOnly = OS.isStrictMode()

    for ((releaseFile, nameVer) in map) {
        val file = File(releaseFile)
        if (file.exists()) {
            try {
                val content = file.readText()
                val nameGroups = Regex(nameVer.name).find(content)?.groupValues
                val name = if (nameGroups == null) releaseStrings[6] else nameGroups.getOrNull(1) ?: releaseStrings[10]
                val version = Regex(nameVer.version).find(content)?.groupValues?.getOrNull(1) ?: ""
                Logger.info("${releaseStrings[5]}$releaseFile${releaseStrings[12]}$name $version")
                return@lazy LinuxDistro(name, version)
            } catch (ignore: Throwable) {
                // try the next one
            }
        }
        if (firstFileOnly) break
    }

    LinuxDistro.unknown
}

private val strings: Array<String> = decodeStrings()

val versionRegex: String = strings[7]

private fun decodeChars(encoded: String): CharArray {
    val chars = encoded.toCharArray()
    if (chars.size < 2) {
        chars[0] = (chars[0].code xor 34).toChar()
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
            0 -> 79
            1 -> 58
            2 -> 108
            3 -> 28
            4 -> 126
            5 -> 77
            else -> 34
        }
        input[index] = (char.code xor (key xor keyChar)).toChar()
        index++
    }
}

/**
 * Decodes the string table; each entry is preceded by its length, and the second part uses another key
 */
private fun decodeStrings(): Array<String> {
    var decodedString: String
    val array: Array<String> = arrayOfNulls<String>(14)  as Array<String>
    var i = 0
    decodedString = ""
    var length = decodedString.length
    var chunkLength = 7
    var key = 57
    var index = -1
    var secondPart = false
    var decodedChars: CharArray
    loop@ while (true) {
        index++
        decodedChars = decodeChars(decodedString.substring(index, index + chunkLength))
        val currentString =
            decryptString(key = key, input = decodedChars)
        array[i++] = currentString

        index += chunkLength
        if (index < length) {
            chunkLength = decodedString[index].code
            continue@loop
        }
        if (secondPart) break
        decodedString =
            ""
        length = decodedString.length
        chunkLength = 17
        key = 54
        index = -1
        secondPart = true
    }
    return array
}

private object LinuxOsReleaseStrings {
    val strings: Array<String> = decodeStrings()

    private fun decodeChars(encoded: String): CharArray {
        val chars = encoded.toCharArray()
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 71).toChar()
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
                0 -> 28
                1 -> 110
                2 -> 12
                3 -> 77
                4 -> 41
                5 -> 114
                else -> 71
            }
            input[index] = (char.code xor (key xor keyChar)).toChar()
            index++
        }
    }

    /**
     * Decodes the string table; each entry is preceded by its length, and the second part uses another key
     */
    private fun decodeStrings(): Array<String> {
        var decodedString: String
        val array: Array<String> = arrayOfNulls<String>(13)  as Array<String>
        var i = 0
        decodedString = ""
        var length = decodedString.length
        var chunkLength = 27
        var key = 27
        var index = -1
        var secondPart = false
        var decodedChars: CharArray
        loop@ while (true) {
            index++
            decodedChars = decodeChars(decodedString.substring(index, index + chunkLength))
            val currentString =
                decryptString(key = key, input = decodedChars)
            array[i++] = currentString

            index += chunkLength
            if (index < length) {
                chunkLength = decodedString[index].code
                continue@loop
            }
            if (secondPart) break
            decodedString =
                ""
            length = decodedString.length
            chunkLength = 15
            key = 89
            index = -1
            secondPart = true
        }
        return array
    }
}
