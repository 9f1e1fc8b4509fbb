package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelLocalEntryModel

internal fun List<ApplicationManagerModelLocalEntryModel>.filterByBuild(
  build: String,
  applicationType: String,
): List<ApplicationManagerModelLocalEntryModel> {
  val arrayList: MutableList<ApplicationManagerModelLocalEntryModel> = ArrayList<ApplicationManagerModelLocalEntryModel>()
  for (t: ApplicationManagerModelLocalEntryModel in this){
    if(t.feedItem.applicationType == applicationType && t.feedItem.build == build) {
      arrayList.add(t)
    }
  }
  return arrayList
}
