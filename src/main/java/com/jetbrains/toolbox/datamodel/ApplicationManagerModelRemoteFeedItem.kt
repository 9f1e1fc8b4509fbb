/*
 * Builds the application manager's model of a remote feed entry. Most fields are copied unchanged.
 * Description and home URL are each paired with a translated variant, and quality and product
 * overview are converted to their model forms.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.i18n.l10nMaybe

/**
 * Equality, hashing and copy cover only constructor properties, so nameAndVersion takes no part in
 * them.
 */
data class ApplicationManagerModelRemoteFeedItem(
    val applicationType: String,
    val name: String,
    val vendor: Vendor? = null,
    val description: String = "",
    val orderValue: Int = 0,
    val expires: String = "",
    val released: String = "",
    val iconUrl: String = "",
    val homeUrl: String = "",
    val version: String,
    val majorVersion: ApplicationMajorVersion,
    val build: String,
    val quality: ApplicationManagerModelApplicationQuality,
    val whatsNew: WhatsNew? = null,
    val licensing: RemoteFeedItemLicensing? = null,
    val licenseAgreement: LicenseAgreement? = null,
    val `package`: ApplicationPackage,
    val intelliJPlatform: IntelliJPlatformData? = null,
    val resharper: ReSharperData? = null,
    val productOverview: ApplicationManagerModelProductOverview? = null
) {

    /**
     * Rebuilt on each read with one space between the two parts; name "Foo" and version "2.1" give
     * "Foo 2.1".
     */
    val nameAndVersion: String
        get() = "$name $version"

    companion object {
        fun fromFeedItem(feedItem: RemoteFeedItem): ApplicationManagerModelRemoteFeedItem {
            // Arguments are positional, so their order must match the constructor's parameter
            // order. Quality is always converted, while productOverview is converted only when
            // present and otherwise stays null.
            return ApplicationManagerModelRemoteFeedItem(
                feedItem.applicationType,
                feedItem.name,
                feedItem.vendor,
                l10nMaybe(feedItem.description, feedItem.descriptionTranslated),
                feedItem.orderValue,
                feedItem.expires,
                feedItem.released,
                feedItem.iconUrl,
                l10nMaybe(feedItem.homeUrl, feedItem.homeUrlTranslated),
                feedItem.version,
                feedItem.majorVersion,
                feedItem.build,
                feedItem.quality.toModel(),
                feedItem.whatsNew,
                feedItem.licensing,
                feedItem.licenseAgreement,
                feedItem.`package`,
                feedItem.intelliJPlatform,
                feedItem.resharper,
                feedItem.productOverview?.toModel()
            )
        }
    }
}
