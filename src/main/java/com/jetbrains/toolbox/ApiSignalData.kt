/*
 * Keeps only local entries whose feed item matches both the given application type and the given
 * build, in their original order.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelLocalEntryModel

internal fun List<ApplicationManagerModelLocalEntryModel>.filterByBuild(
  build: String,
  applicationType: String,
): List<ApplicationManagerModelLocalEntryModel> {
  // Builds a new list, so the receiver is left unchanged, and empty input gives an empty list.
  val matching = ArrayList<ApplicationManagerModelLocalEntryModel>()
  for (entry in this){
    if(entry.feedItem.applicationType == applicationType && entry.feedItem.build == build) {
      matching.add(entry)
    }
  }
  return matching
}
