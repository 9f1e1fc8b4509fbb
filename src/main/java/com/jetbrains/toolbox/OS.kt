/*
 * Detects facts about the host system: OS family, kernel name and version, CPU architecture, Linux
 * desktop session variables, the system charset, the glibc version and the running executable's
 * path. Its string constants come from tables that are XOR-decoded while the object initializes,
 * and most public fields are indexes into those tables. Platform checks go through JNA's Platform,
 * and native queries go through JNA bindings. The strict-mode flag only changes the charset
 * search, and it must be set before systemCharset is first read.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.Version
import com.jetbrains.toolbox.interop.LibC
import com.jetbrains.toolbox.interop.NativeInteropMacOs
import com.jetbrains.toolbox.interop.Win32Nls
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.ptr.IntByReference
import org.tinylog.kotlin.Logger
import java.io.File
import java.nio.charset.Charset

object OS {
    /**
     * Shared flag read through isStrictMode; systemCharset captures its value once, at first
     * access.
     */
    private var strictMode: Boolean = false

    // string table, decoded once at class initialization
    private val STRINGS: List<String> =
        decodeSegment("", 16, 3, 0x3a, intArrayOf(44, 93, 61, 23, 9, 56, 58)) +
            decodeSegment("", 10, 89, 0x3a, intArrayOf(44, 93, 61, 23, 9, 56, 58))

    /**
     * Object properties initialize top to bottom, so the decoded tables above must exist before
     * any field that indexes them.
     */
    @JvmField
    val LINUX: String = STRINGS[2]
    @JvmField
    val MAC_OS: String = STRINGS[5]
    @JvmField
    val WINDOWS: String = STRINGS[3]

    /**
     * error() throws IllegalStateException on an unrecognized platform, which makes initialization
     * of the whole object fail, whereas type below falls back to another entry instead.
     */
    val kernelName: String = if (Platform.isLinux()) {
        STRINGS[15]
    } else if (Platform.isMac()) {
        STRINGS[11]
    } else if (Platform.isWindows()) {
        STRINGS[12]
    } else {
        error(STRINGS[10])
    }

    val type: String = if (Platform.isLinux()) {
        STRINGS[17]
    } else if (Platform.isMac()) {
        STRINGS[5]
    } else if (Platform.isWindows()) {
        STRINGS[1]
    } else {
        STRINGS[6]
    }

    val PID: Long = ProcessHandle.current().pid()

    private val CPU_ARCH_STRINGS: List<String> =
        decodeSegment("", 5, 122, 0x48, intArrayOf(45, 97, 5, 103, 54, 98, 72))

    /**
     * Lazy evaluation defers the read of isArm64, which is declared further down, until after
     * initialization has set it.
     */
    val cpuArch: String by lazy {
        if (isArm64 || isMac() && NativeInteropMacOs.processIsTranslated()) CPU_ARCH_STRINGS[0] else CPU_ARCH_STRINGS[1]
    }

    fun isMac() = Platform.isMac()

    private val MAC_ARM_STRING: String = decodeString("", 23, 0x74, intArrayOf(68, 64, 76, 53, 78, 106, 116))

    val isMacArm: Boolean by lazy {
        Platform.isMac() && cpuArch == MAC_ARM_STRING
    }

    fun isLinux() = Platform.isLinux()
    fun isWindows() = Platform.isWindows()
    /**
     * A 32-bit ARM host yields false here, so cpuArch picks the second entry for it.
     */
    private val isArm64 = Platform.isARM() && Platform.is64Bit()

    val xdgCurrentDesktop: String = System.getenv(STRINGS[14]) ?: ""
    private val xdgSessionDesktop: String = System.getenv(STRINGS[7]) ?: ""
    private val xdgSessionType: String = System.getenv(STRINGS[0]) ?: ""
    /**
     * A substring match, so any session-type value that contains the entry counts.
     */
    val isLinuxWayland: Boolean = xdgSessionType.contains(STRINGS[8])

    private val CHARSET_STRINGS: List<String> =
        decodeSegment("", 10, 92, 0x58, intArrayOf(85, 27, 79, 72, 13, 53, 88)) +
            decodeSegment("", 0x1eb, 124, 0x58, intArrayOf(85, 27, 79, 72, 13, 53, 88))

    /**
     * Evaluated once. Changing strict mode after the first read has no effect.
     */
    val systemCharset: Charset by lazy {
        val strict = isStrictMode()
        if (isWindows()) {
            val encoding = Win32Nls.INSTANCE.GetACP()

            // assuming UTF-8 if Unicode is set
            if (encoding == 65001) {
                return@lazy Charsets.UTF_8
            }

            val codePrefixes = arrayOf(
                CHARSET_STRINGS[8],
                CHARSET_STRINGS[0],
                CHARSET_STRINGS[1],
                CHARSET_STRINGS[5],
                CHARSET_STRINGS[2]
            )

            // Prefixes are tried in the listed order. For code page 1252, each candidate name is a
            // prefix followed by "1252", and the first one that Charset.forName accepts is
            // returned. In lenient mode, every failing name moves on to the next prefix.
            for (codePrefix in codePrefixes) {
                try {
                    val systemDefaultCharset: Charset = Charset.forName("$codePrefix$encoding")
                    Logger.info("${CHARSET_STRINGS[3]}$systemDefaultCharset${CHARSET_STRINGS[4]}$encoding")
                    return@lazy systemDefaultCharset
                } catch (e: Throwable) {
                    // in strict mode the first failed lookup ends the search
                    if (strict) break
                }
            }
            // Reached when no prefix matched, or after the first failure in strict mode.
            Charset.defaultCharset()
        } else {
            Charset.defaultCharset()
        }
    }

    val fullKernelVersion get() = System.getProperty(STRINGS[16])

    val kernelVersion: Version get() = Version(fullKernelVersion)

    val nameAndVersion: String
        get() = "$kernelName $fullKernelVersion".let {
            // A known distro wraps the kernel string after the distro name and version and appends
            // a closing parenthesis.
            if (isLinux() && linuxOsReleaseInfo != LinuxDistro.unknown) {
                "${linuxOsReleaseInfo.name} ${linuxOsReleaseInfo.version}${STRINGS[4]}$it)"
            } else {
                it
            }
        }

    fun getGlibcVersion(): Version {
        // Non-Linux hosts get Version.ZERO without any native call; a failure in the native call
        // or in version parsing is logged and also yields ZERO.
        return if (!isLinux()) Version.ZERO else try {
            val versionString = LibC.INSTANCE.gnu_get_libc_version()
            Version(versionString)
        } catch (e: Throwable) {
            Logger.error(e, STRINGS[9])
            Version.ZERO
        }
    }

    fun getApplicationExecutable(): File {
        return if (isWindows()) {
            val processId = Kernel32.INSTANCE.GetCurrentProcessId()
            val processHandle = Kernel32.INSTANCE.OpenProcess(
                WinNT.PROCESS_QUERY_INFORMATION,
                false,
                processId
            )
            val path = CharArray(WinDef.MAX_PATH)
            // The size is in/out: it holds the buffer capacity on entry and the number of
            // characters written on return.
            val size = IntByReference(path.size)
            Kernel32.INSTANCE.QueryFullProcessImageName(processHandle, 0, path, size)
            Kernel32.INSTANCE.CloseHandle(processHandle)

            // Only the characters written are used, not the whole MAX_PATH buffer.
            File(String(path, 0, size.value))
        } else {
            StandardPaths.applicationFile
        }
    }

    @JvmStatic
    fun setStrictMode(value: Boolean) {
        strictMode = value
    }

    @JvmStatic
    fun isStrictMode(): Boolean = strictMode

    @JvmStatic
    fun isLenientMode(): Boolean = !isStrictMode()

    // splits an encoded block into length-prefixed pieces and decodes each of them
    private fun decodeSegment(
        encoded: String,
        firstLength: Int,
        key: Int,
        singleCharMask: Int,
        masks: IntArray
    ): List<String> {
        val result = ArrayList<String>()
        // Pieces are length-prefixed: with firstLength 2 and a block of "ab", a char of code 3,
        // then "cde", the loop takes "ab", reads 3 at index 2, takes "cde" from index 3, and stops
        // at index 6.
        var length = firstLength
        var index = 0
        while (true) {
            result.add(decodeString(encoded.substring(index, index + length), key, singleCharMask, masks))
            index += length
            if (index >= encoded.length) break
            length = encoded[index].code
            index++
        }
        return result
    }

    private fun decodeString(text: String, key: Int, singleCharMask: Int, masks: IntArray): String {
        val chars = text.toCharArray()
        // A one-character string is XORed with singleCharMask before the general pass.
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor singleCharMask).toChar()
        }
        for (i in chars.indices) {
            // Each char is XORed with key xor masks[i % 7]; with key 3 and masks[0] 44, the first
            // char is XORed with 47.
            chars[i] = (chars[i].code xor (key xor masks[i % 7])).toChar()
        }
        // Interning makes equal decoded strings share one instance.
        return String(chars).intern()
    }
}
