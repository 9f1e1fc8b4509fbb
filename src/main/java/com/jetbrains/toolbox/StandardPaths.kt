/*
 * Resolves per-platform directory locations once, when the object is first accessed, and exposes
 * them as read-only properties. It also finds executables along an environment search list and
 * lists XDG data and config directories. The init block relies on declaration order: the string
 * table is decoded before any property is built, and later properties reuse home, appData and
 * localAppData computed earlier. On an operating system that is not Windows, macOS or Linux, the
 * init block calls error, so first access to the object throws.
 */
package com.jetbrains.toolbox

import com.sun.jna.platform.win32.KnownFolders
import com.sun.jna.platform.win32.Shell32Util
import java.io.File

object StandardPaths {
    // Encoded string table, decoded once when the object is first loaded
    private val strings: Array<String> = decodeStrings()

    val home: File
    val appData: String
    val appDataLocationFile: File
    val appDataLocation: String
    val applicationsLocationFile: File
    val localAppData: String
    val roamingAppData: String
    val appLocalDataLocationFile: File
    val appRoamingDataLocationFile: File
    val appLocalDataLocation: String
    val configLocationFile: File
    val runtimeLocationFile: File
    val desktopLocation: File
    val applicationDir: File
    val applicationFile: File
    val applicationDirs: List<File>
    val tempDir: File

    init {
        home = File(System.getProperty(strings[47]))
        appData = if (OS.isWindows()) {
            // An environment variable takes precedence; the home-based suffix is used only when it
            // is unset.
            System.getenv(strings[32]) ?: home.canonicalPath + strings[7]
        } else if (OS.isMac()) {
            home.canonicalPath + strings[6]
        } else if (OS.isLinux()) {
            System.getenv(strings[21]) ?: home.canonicalPath + strings[27]
        } else {
            error(strings[9])
        }
        appDataLocationFile = File(appData) / strings[8] / strings[38]
        appDataLocation = appDataLocationFile.absolutePath

        applicationsLocationFile = if (OS.isLinux()) {
            home / strings[30] / strings[49] / strings[35]
        } else if (OS.isWindows()) {
            File(appData) / strings[36] / strings[20] / strings[48] / strings[58]
        } else if (OS.isMac()) {
            File(strings[26])
        } else error(strings[55])

        localAppData = if (OS.isWindows()) {
            // The Shell32 known-folder query is tried first, and a null result falls back to a
            // home-based path.
            Shell32Util.getKnownFolderPath(KnownFolders.FOLDERID_LocalAppData) ?: home.canonicalPath + strings[40]
        } else if (OS.isMac()) {
            home.canonicalPath + strings[18]
        } else if (OS.isLinux()) {
            System.getenv(strings[31]) ?: home.canonicalPath + strings[25]
        } else error(strings[55])

        roamingAppData = if (OS.isWindows()) {
            Shell32Util.getKnownFolderPath(KnownFolders.FOLDERID_RoamingAppData) ?: home.canonicalPath + strings[10]
        } else {
            ""
        }
        appLocalDataLocationFile = File(localAppData) / strings[56] / strings[46]

        appRoamingDataLocationFile = File(roamingAppData) / strings[56] / strings[46]

        appLocalDataLocation = appLocalDataLocationFile.absolutePath

        configLocationFile = if (OS.isLinux()) {
            File(System.getenv(strings[29]) ?: home.canonicalPath + strings[13])
        } else if (OS.isMac()) {
            home / strings[45] / strings[50]
        } else if (OS.isWindows()) {
            // Windows reuses the local data location, so config and local data share one directory
            // there.
            appLocalDataLocationFile
        } else error(strings[55])

        runtimeLocationFile =
            if (OS.isLinux()) File(System.getenv(strings[41]) ?: strings[1] + System.getProperty(strings[51]))
            else if (OS.isMac()) home / strings[16] / strings[28]
            else if (OS.isWindows()) home
            else error(strings[55])


        desktopLocation = home / strings[37]
        applicationDir = if (OS.isWindows()) {
            OS.getApplicationExecutable().parentFile
        } else if (OS.isMac()) {
            // Takes the path in a system property and climbs two parent levels to reach the
            // application directory.
            File(System.getProperty(strings[54])).parentFile.parentFile
        } else File(System.getProperty(strings[52]))

        applicationFile = if (OS.isMac()) applicationDir / strings[53] / strings[5] / strings[57] else applicationDir / strings[19]
        // Each XDG data directory gets a fixed subfolder and only existing ones are kept.
        // applicationsLocationFile is then appended last, without an existence check.
        applicationDirs = getXdgDataDirs().map { File(it, strings[0]) }.filter(File::exists) + applicationsLocationFile
        tempDir = File(System.getProperty(strings[43]))
    }

    /**
     * Returns [executable] if it exists as given, otherwise looks for it in each directory
     * of an environment-provided search list (trying every listed extension on Windows).
     */
    fun findExecutable(executable: String): File? {
        // The path as given is checked first, so an absolute or working-directory-relative match
        // wins over the search list.
        val file = File(executable)
        if (file.exists()) {
            return file
        }

        // Directories are searched in listed order, and the first match returns.
        for (dir in System.getenv(strings[42]).split(File.pathSeparator)) {
            val f = File(dir, executable)
            if (OS.isWindows()) {
                // On Windows every extension variant in a directory is tried before the bare name
                // in that same directory.
                for (ext in System.getenv(strings[34]).split(File.pathSeparator)) {
                    val withExt = File(dir, executable + ext)
                    if (withExt.exists()) {
                        return withExt
                    }
                }
            }
            if (f.exists()) {
                return f
            }
        }

        return null
    }

    /**
     * Existing XDG data directories, or the default ones when none are configured.
     */
    fun getXdgDataDirs(): List<File> = getXdgDirs(strings[44], strings[12], strings[15])

    /**
     * Existing XDG config directories, or the default one when none are configured.
     */
    fun getXdgConfigDirs(): List<File> = getXdgDirs(strings[14], strings[23])

    /**
     * An unset or empty variable returns the defaults without an existence check. Otherwise it
     * keeps non-empty absolute entries, drops duplicates, and keeps only existing ones in their
     * original order. For example, "/a::b:/a" yields just /a, provided /a exists.
     */
    private fun getXdgDirs(envName: String, vararg defaultDirs: String): List<File> {
        val dirFiles = System.getenv(envName)

        // Default to standard path
        if (dirFiles.isNullOrEmpty()) {
            return defaultDirs.map(::File)
        }

        return dirFiles.split(':')
            .filter{ it.isNotEmpty() }
            .filter{ it.startsWith('/') }
            .distinct()
            .map(::File)
            .filter(File::exists)
    }

    // Each segment starts with a chunk of known length; every later chunk is prefixed by its length char
    private fun decodeStrings(): Array<String> {
        // The slot count must equal the total number of chunks across all segments, or the cast
        // below leaves nulls or indexing overflows.
        val decoded = arrayOfNulls<String>(59)
        var count = 0
        val segments = arrayOf(Triple("", 12, 53), Triple("", 17, 31))
        // Each segment holds a blob, the length of its first chunk and an XOR key. After a chunk
        // is decoded, the next character's code gives the following chunk's length. With a first
        // length of 12, chars 0–11 form chunk one, char 12 holds length n, and chars 13 to 12+n
        // form chunk two.
        for ((blob, firstLength, key) in segments) {
            var length = firstLength
            var index = 0
            while (true) {
                decoded[count++] = decodeString(key, decodeChars(blob.substring(index, index + length)))
                index += length
                if (index >= blob.length) break
                length = blob[index].code
                index++
            }
        }
        @Suppress("UNCHECKED_CAST")
        return decoded as Array<String>
    }

    private fun decodeChars(text: String): CharArray {
        val chars = text.toCharArray()
        if (chars.size < 2) {
            // A single-character chunk gets an extra XOR with 0x1d before the positional mask is
            // applied.
            chars[0] = (chars[0].code xor 0x1d).toChar()
        }
        return chars
    }

    private fun decodeString(key: Int, chars: CharArray): String {
        for (i in chars.indices) {
            // The mask repeats every 7 positions and is combined with the segment key. For
            // example, index 8 gives 8 % 7 = 1, so mask 35, and with key 53 the character is XORed
            // with 53 xor 35 = 22.
            val mask = when (i % 7) {
                0 -> 101
                1 -> 35
                2 -> 19
                3 -> 120
                4 -> 27
                5 -> 71
                else -> 29
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        // Interning makes equal decoded strings share one instance.
        return String(chars).intern()
    }
}
