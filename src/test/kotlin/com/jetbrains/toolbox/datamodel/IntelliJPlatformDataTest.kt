/*
 * Checks that ProductInfo and IntelliJPlatformData decode from feed text under their snake_case
 * serial names. It also checks that getDefaultDirectory returns an empty File for a directory kind
 * it does not know.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.Json
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals

class IntelliJPlatformDataTest {

    @Test
    fun `product info is read from its text`() {
        val info = Json.decodeFromString(ProductInfo.serializer(),
            """{"version":"2024.1.2","buildNumber":"241.17011.79","productCode":"IC"}""")
        // svgIconPath is absent from the input, so it decodes as null.
        assertEquals(listOf("2024.1.2", "241.17011.79", "IC", null), listOf(info.version, info.buildNumber, info.productCode, info.svgIconPath))
    }

    @Test
    fun `platform data is read from a feed under its serial names`() {
        // Several keys differ from their property names: vmoptions_content becomes
        // vmOptionsContent, user_vmoptions_path becomes userVmOptionsFile, incompatible_vmoptions
        // becomes incompatibleOptions and config becomes configurations.
        val data = Json.decodeFromString(IntelliJPlatformData.serializer(), """{
            "product_code":"IC","vmoptions":"idea64.vmoptions","vmoptions_content":"-Xmx2g",
            "user_vmoptions_path":"~/idea.vmoptions","incompatible_vmoptions":["-XX:+UseConcMarkSweepGC"],
            "startup_wm_class":"jetbrains-idea-ce","shell_script_name":"idea",
            "config":[{"directory":"IdeaIC2024.1","recent_projects_filename":"recentProjects.xml"}],
            "default_config_directories":{"idea.system.path":"sys","idea.config.path":"cfg","idea.log.path":"log","idea.plugins.path":"plg"},
            "java_path":"jbr/bin/java"}""")

        assertEquals("IC", data.productCode)
        assertEquals("-Xmx2g", data.vmOptionsContent)
        assertEquals("~/idea.vmoptions", data.userVmOptionsFile)
        assertEquals(listOf("-XX:+UseConcMarkSweepGC"), data.incompatibleOptions)
        assertEquals("jetbrains-idea-ce", data.startupWMClass)
        assertEquals("idea", data.shellScriptName)
        // The third argument is not in the input, so the expected true is that field's default.
        assertEquals(listOf(IntelliJConfiguration("IdeaIC2024.1", "recentProjects.xml", true)), data.configurations)
        // The expected values follow the key order system, config, log, plugins, which matches the
        // constructor's parameter order.
        assertEquals(DefaultConfigDirectories("sys", "cfg", "log", "plg"), data.defaultConfigDirectories)
        assertEquals("jbr/bin/java", data.javaPath)
    }

    @Test
    fun `an unknown directory kind gives an empty file`() {
        // cache is not a kind the data knows, so the lookup returns a File with an empty path and
        // does not throw.
        assertEquals(File(""), IntelliJPlatformData().getDefaultDirectory("cache"))
    }
}
