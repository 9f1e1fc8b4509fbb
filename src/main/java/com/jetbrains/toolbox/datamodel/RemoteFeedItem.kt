/*
 * Holds one application entry decoded from a remote feed with kotlinx.serialization, and derives
 * download data, validity, dates, display strings and JSON from it. Download details come from the
 * nested package, which the DownloadableItem overrides pass through. The companion comparators
 * sort items so that the highest quality, major version and build come first.
 */
package com.jetbrains.toolbox.datamodel

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.tinylog.kotlin.Logger

/**
 * Properties without defaults (id, name, version, build, package) must be present when decoding.
 * SerialName maps the feed's snake_case keys to these properties.
 */
@Serializable
data class RemoteFeedItem(
  @SerialName("id") val applicationType: String,
  val name: String,
  val supersedes: List<SupersededApplication> = emptyList(),
  val vendor: Vendor? = null,
  val description: String = "",

  @SerialName("description_i18n") val descriptionTranslated: Map<String, String> = emptyMap(),

  @SerialName("order_value") val orderValue: Int = 0,
  val expires: String = "",
  val released: String = "",
  @SerialName("icon_url") val iconUrl: String = "",
  @SerialName("home_url") val homeUrl: String = "",

  @SerialName("home_url_i18n") val homeUrlTranslated: Map<String, String> = emptyMap(),
  val version: String,
  @SerialName("major_version") val majorVersion: ApplicationMajorVersion = ApplicationMajorVersion.MAX,
  val build: String,
  val quality: ApplicationQuality = ApplicationQuality.default,

  @SerialName("whats_new") val whatsNew: WhatsNew? = null,
  @SerialName("supported_languages") val languages: List<SupportedLanguage> = emptyList(),
  val licensing: RemoteFeedItemLicensing? = null,
  @SerialName("license_agreement") val licenseAgreement: LicenseAgreement? = null,
  val `package`: ApplicationPackage,
  @SerialName("post_install") val afterInstall: AdditionalInstallAction? = null,
  @SerialName("before_uninstall") val beforeUninstall: AdditionalInstallAction? = null,
  val uninstall: UninstallOptions? = null,
  val activation: Activation? = null,
  @SerialName("intellij_platform") val intelliJPlatform: IntelliJPlatformData? = null,
  val resharper: ReSharperData? = null,
  @SerialName("product_overview") val productOverview: ProductOverview? = null,
) : DownloadableItem {

  // This method and the three after it read straight from the package, so it is the only source of
  // download data.
  override fun getChecksums(): List<RemoteChecksum> = `package`.checksums

  override fun getDownloadUrl(): String = `package`.url

  override fun getDownloadSize(): Long = `package`.size

  override fun getAuth(): Authenticator? = `package`.auth


  // Online items pass without further checks. Any other item needs a non-empty type and version
  // and a valid package. A failure is logged at error level on every read of this getter.
  val isValid: Boolean
    get() = if (isOnline) {
      true
    } else (applicationType != "" && version != "" && `package`.isValid).also {
      if (!it) {
        Logger.error("item.isValid?=false:  $applicationType $version ${`package`.isValid}")
      }
    }

  // Needs the type to be exactly "online", an empty version and a Zip package, which is why
  // isValid can skip its non-empty version check for these items.
  val isOnline: Boolean
    get() = applicationType == "online" && version.isEmpty() && `package`.type == ApplicationPackageType.Zip

  val supersededTypes: List<String>
    get() = supersedes.map { it.id }

  /**
   * Release date of the major version taken from the licensing section,
   * or null if it is missing or can't be parsed.
   */
  val majorReleaseDate: LocalDate?
    get() = try {
      // A missing licensing section or release date reaches parse as null and throws, which the
      // catch below turns into null.
      LocalDate.parse(licensing?.releaseDate, DateTimeFormatter.ISO_DATE)
    } catch (ignore: Throwable) {
      // Logs only when licensing is required, so free products with no date stay quiet.
      if (licensing?.required == true) {
        Logger.debug("Skip release date for $presentableFullNameAndVersionAndBuild: $ignore")
      }
      null
    }

  /** Buy URL from the licensing section if any, or the home URL. */
  val buyURL: String
    get() = licensing?.buyUrl ?: homeUrl

  val presentableFullName: String
    get() = name

  val presentableDescription: String
    get() = description

  val presentableFullNameAndVersion: String
    get() = "$name $version"

  val presentableFullNameAndVersionAndBuild: String
    get() = "$name $version, build $build"

  // An absent post_install section gives an empty list rather than null, and the same holds for
  // the uninstall steps below.
  val postInstallSteps: List<AdditionalInstallStep>
    get() = afterInstall?.steps ?: emptyList()

  val beforeUninstallSteps: List<AdditionalInstallStep>
    get() = beforeUninstall?.steps ?: emptyList()

  fun qualityOrder(): Int = quality.order

  fun versionOrder(): Int = majorVersion.order

  val expirationDate: Instant?
    get() = try {
      // The expiry text must be an ISO date-time. Any offset in it is dropped by
      // LocalDateTime.from, and the time is read at the current system offset. Empty or malformed
      // text gives null.
      LocalDateTime.from(DateTimeFormatter.ISO_DATE_TIME.parse(expires)).toInstant(OffsetDateTime.now().offset)
    } catch (ignore: Throwable) {
      null
    }

  // The cast relies on this class encoding to a JSON object under the Jsonx configuration.
  fun toJson(): JsonObject = Jsonx.encodeToJsonElement(serializer(), this) as JsonObject

  fun toDebugString() = toJson().toString()

  // Single lightweight check whether the current item has the same application type and build as given item.
  fun isEqualByID(item: RemoteFeedItem): Boolean = (applicationType == item.applicationType) && (build == item.build)

  override fun toString() = "remote:${presentableFullNameAndVersionAndBuild}"

  companion object {
    /**
     * Major versions are compared first, in reverse, and equal majors fall back to builds. The
     * arguments are swapped, so sorting puts the larger value first, as with builds "2" and "10"
     * if Version ranks 10 above 2.
     */
    val compareByVersion = Comparator<RemoteFeedItem> { o1, o2 ->
      if (o1.majorVersion == o2.majorVersion) Version(o2.build).compareTo(Version(o1.build))
      else o2.majorVersion.compareTo(o1.majorVersion)
    }

    /**
     * A higher quality order sorts first, and ties defer to compareByVersion.
     */
    val compareByQualityAndVersion = Comparator<RemoteFeedItem> { o1, o2 ->
      if (o1.qualityOrder() == o2.qualityOrder()) compareByVersion.compare(o1, o2)
      else o2.qualityOrder().compareTo(o1.qualityOrder())
    }

    /**
     * Ranks by major version and then build, both in reverse.
     */
    val compareByNameAndVersion = Comparator<RemoteFeedItem> { o1, o2 ->
      if (o1.majorVersion == o2.majorVersion) Version(o2.build).compareTo(Version(o1.build))
      else o2.majorVersion.compareTo(o1.majorVersion)
    }
  }
}
