/*
 * Holds four entry lists for an application manager model and links a remote entry to its matching
 * local or manual entry. The online list is stored but not searched here.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelLocalEntryModel
import com.jetbrains.toolbox.datamodel.ApplicationManagerModelRemoteEntryModel

data class ModelJson(val local: List<ApplicationManagerModelLocalEntryModel> = listOf(),
                     val online: List<ApplicationManagerModelLocalEntryModel> = listOf(),
                     val manual: List<ApplicationManagerModelLocalEntryModel> = listOf(),
                     val remote: List<ApplicationManagerModelRemoteEntryModel> = listOf()
){

    /**
     * Returns null unless the build is among the remote entry's installed builds. Local entries,
     * filtered by build and application type, are tried first, and manual entries only when that
     * yields nothing.
     */
    fun matchLocalEntry(remoteEntry: ApplicationManagerModelRemoteEntryModel, build: String = remoteEntry.feedItem.build): ApplicationManagerModelLocalEntryModel? {
        var choices  : List<ApplicationManagerModelLocalEntryModel>
        if (build in remoteEntry.installedBuilds) {
            choices = local.filterByBuild(build, remoteEntry.feedItem.applicationType)
            if (choices.isEmpty())
                choices = manual.filterByBuild(build, remoteEntry.feedItem.applicationType)
        } else choices = listOf()
        if (choices.isNotEmpty())
            // Prefers the first match with a non-null progress, else the last match; e.g. matches
            // [A with null progress, B with progress] give B, and [A, C] both without progress
            // give C.
            return choices.firstOrNull{it.progress != null} ?: choices.last()
        else return null
    }

}
