/*
 * Converts quality and product overview records into model types, handing each text field with its
 * translated counterpart to l10nMaybe.
 */
@file:JvmName("ApplicationManagerModelRemoteEntryModelKt")

package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.i18n.l10nMaybe

fun ApplicationQuality.toModel(): ApplicationManagerModelApplicationQuality {
    // Order is copied unchanged; only description and name are paired.
    return ApplicationManagerModelApplicationQuality(l10nMaybe(description, descriptionTranslated), l10nMaybe(name, nameTranslated), order)
}

fun ProductOverview.toModel(): ApplicationManagerModelProductOverview {
    // Each link keeps its type, while its name and URL are paired.
    return ApplicationManagerModelProductOverview(
            l10nMaybe(htmlDescription, htmlDescriptionTranslated), additionalLinks.map { link ->
        ApplicationManagerModelAdditionalLink(link.type, l10nMaybe(link.name, link.nameTranslated), l10nMaybe(link.link, link.linkTranslated))
    }
    )
}
