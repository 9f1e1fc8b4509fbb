/*
 * Exercises the library's serialization and helper code step by step. Each numbered step builds or
 * parses one value and prints it, and no step uses another's output. Every step uses the default
 * Json instance except the stored-settings step, which goes through Storage.parser so that
 * unquoted keys and values are accepted. The accounts step writes its value and reads it back, so
 * it prints what survives the round trip.
 */
package example

import com.jetbrains.toolbox.Storage
import com.jetbrains.toolbox.accounts.AccountsJson
import com.jetbrains.toolbox.accounts.JetBrainsAccountInfo
import com.jetbrains.toolbox.accounts.JetBrainsAccountOIDCToken
import com.jetbrains.toolbox.accounts.ProviderInfo
import com.jetbrains.toolbox.accounts.SpaceAccountInfo
import com.jetbrains.toolbox.accounts.ToolboxEnterpriseAccountInfo
import com.jetbrains.toolbox.datamodel.IntelliJPlatformData
import com.jetbrains.toolbox.datamodel.Metrics
import com.jetbrains.toolbox.datamodel.OAuth2Token
import com.jetbrains.toolbox.datamodel.ProductInfo
import com.jetbrains.toolbox.datamodel.Whitelist
import com.jetbrains.toolbox.datamodel.mergeFromOlder
import com.jetbrains.toolbox.datamodel.parseThirdPartyLibraries
import kotlinx.serialization.json.Json

// Runs each job of the library once on a small text and prints what came back.
fun main() {
    // The input has unquoted keys and values, which the default Json instance would reject. Fields
    // the input omits take Storage's defaults.
    val storage = Storage.parser.decodeFromString(Storage.serializer(), "{firstRunDate: 2024-05-01, acceptedLicenseAgreementHashes: [abc]}")
    println("1 storage: " + Storage.parser.encodeToString(Storage.serializer(), storage))

    // Holds one user of each of the three account kinds, so the printed list shows whether each
    // kind keeps its own class after decoding.
    val accounts = AccountsJson(
        listOf(ProviderInfo.JetBrainsAccount()),
        listOf(JetBrainsAccountInfo("jb-1", "Jane Doe", false), SpaceAccountInfo("sp-2", "John Roe"), ToolboxEnterpriseAccountInfo("tbe-3", "Ann Poe"))
    )
    val accountsText = Json.encodeToString(AccountsJson.serializer(), accounts)
    println("2 accounts: " + Json.decodeFromString(AccountsJson.serializer(), accountsText).accounts)

    // A minimal payload that gives the user id under account_uid, one of the two names the token
    // accepts for it.
    val token = Json.decodeFromString(JetBrainsAccountOIDCToken.serializer(),
        """{"sub":"s-1","full_name":"Jane Doe","jba_login":"jane","account_uid":"uid-42"}""")
    println("3 sign-in token: ${token.jbaLogin} ${token.fullName} ${token.accountUid}")

    // The newer token has no refresh token, so the merge takes the older one and the printed token
    // carries refresh-1.
    println("4 token refresh: " + OAuth2Token(null).mergeFromOlder(OAuth2Token("refresh-1")))

    // The second entry has no version or url, so those fields come back empty and the print shows
    // a dash for the empty version.
    val libraries = parseThirdPartyLibraries("""{"libraries":[{"name":"alpha","version":"1.2","url":"https://example.org/alpha","license":{"name":"MIT"}},{"name":"beta","license":{"name":"Apache-2.0"}}]}""")
    println("5 third-party notices: " + libraries.joinToString { "${it.name} ${it.version.ifEmpty { "-" }} ${it.license.name}" })

    val product = Json.decodeFromString(ProductInfo.serializer(), """{"version":"2024.1","buildNumber":"241.1","productCode":"IC"}""")
    // config is a list, and single() below throws unless it holds exactly one entry.
    val platform = Json.decodeFromString(IntelliJPlatformData.serializer(),
        """{"product_code":"IC","vmoptions_content":"-Xmx2g","startup_wm_class":"jetbrains-idea-ce","config":[{"recent_projects_filename":"recentProjects.xml"}]}""")
    println("6 IDE metadata: ${product.productCode} ${product.version} ${product.buildNumber}, ${platform.vmOptionsContent} ${platform.startupWMClass} ${platform.configurations.single().recentProjectsFilename}")

    // The event has a state and no count, so the common event serializer yields a StateEvent.
    val metrics = Json.decodeFromString(Metrics.serializer(),
        """{"recorder":"rec","product":"app","device":"dev-1","records":[{"events":[{"id":"theme","data":{"dark":true},"state":"enabled"}]}]}""")
    println("7 metrics: " + metrics.records.single().events)

    // The second group has no rules, so the print falls back to an empty list for it. The event_id
    // key is read into eventId.
    val whitelist = Json.decodeFromString(Whitelist.serializer(),
        """{"version":"42","groups":[{"id":"ui","rules":{"event_id":["open"]},"builds":[{}]},{"id":"update"}]}""")
    println("8 whitelist ${whitelist.version}: " + whitelist.groups.joinToString { "${it.id} ${it.rules?.eventId ?: emptyList()}" })
}
