package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.expandEnvironmentVariables
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.File

/**
 * Represents metadata about a JetBrains IDE release, used by the JetBrains Toolbox App to discover
 * the configuration directories and launch parameters of the corresponding IDE binary.
 *
 * @property productCode Code representing the JetBrains IDE product.
 * @property vmoptions File name of the default JVM options for the IDE.
 * @property vmoptionsContent Content of the default JVM options for the IDE.
 * @property userVmOptions Path of the user-defined JVM options file.
 * @property incompatibleVmoptions List of JVM options that are incompatible.
 * @property startupWmClass Startup window class of the IDE.
 * @property shellScriptName Name of the script that launches the IDE.
 * @property config List of JetBrains IDE configuration entries for the IDE.
 * @property defaultConfigDirectories Default system, config, plugins and logs directories of the IDE.
 * @property javaPath Path to the Java executable.
 * @property toolboxAuthenticatedPluginsUrl Metadata for Toolbox-authenticated plugin repositories.
 */
@Serializable
data class IntelliJPlatformData(
    @SerialName("product_code")
    val productCode: String = "",
    val vmoptions: String = "",
    @SerialName("vmoptions_content")
    val vmoptionsContent: String = "",
    @SerialName("user_vmoptions_path")
    val userVmOptions: String = "",
    @SerialName("incompatible_vmoptions")
    val incompatibleVmoptions: List<String> = emptyList(),
    @SerialName("startup_wm_class")
    val startupWmClass: String = "",
    @SerialName("shell_script_name")
    val shellScriptName: String? = null,
    val config: List<IntelliJConfiguration> = emptyList(),
    @SerialName("default_config_directories")
    val defaultConfigDirectories: DefaultConfigDirectories = DefaultConfigDirectories(),
    @SerialName("java_path")
    val javaPath: String = "",
    @SerialName("toolbox_authenticated_plugins_url")
    val toolboxAuthenticatedPluginsUrl: IntelliJAuthenticatedPluginsRepoInfo? = null,
) {
    val vmOptionsContent: String get() = vmoptionsContent

    val userVmOptionsFile: String get() = userVmOptions

    val incompatibleOptions: List<String> get() = incompatibleVmoptions

    val startupWMClass: String get() = startupWmClass

    val configurations: List<IntelliJConfiguration> get() = config

    val defaultSystemDirectory: File get() = File(defaultConfigDirectories.system.expandEnvironmentVariables())

    val defaultConfigDirectory: File get() = File(defaultConfigDirectories.config.expandEnvironmentVariables())

    val defaultPluginsDirectory: File get() = File(defaultConfigDirectories.plugins.expandEnvironmentVariables())

    val defaultLogsDirectory: File get() = File(defaultConfigDirectories.logs.expandEnvironmentVariables())

    // Dispatches on the hash of the directory kind name
    fun getDefaultDirectory(name: String): File = when (name.hashCode()) {
        -1352917174 -> defaultPluginsDirectory
        510028813 -> defaultSystemDirectory
        1020198310 -> defaultLogsDirectory
        2062683866 -> defaultConfigDirectory
        else -> File("")
    }
}
