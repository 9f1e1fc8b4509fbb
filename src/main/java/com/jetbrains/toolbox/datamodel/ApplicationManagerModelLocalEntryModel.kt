package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.div
import java.io.File

// String table, one entry per line
private const val encodedStrings = """
<
Qd33&
"""

private val strings: List<String> = encodedStrings.lines()

fun ApplicationManagerModelLocalEntryModel.getLogsDirectory(): File? {
  var dataLocation: File? = null
  val dataLocationString = settingsModel.intellij?.dataLocation
  if (dataLocationString.isNullOrEmpty()) {
    dataLocation = feedItem.intelliJPlatform?.defaultLogsDirectory
  } else {
    dataLocation = File(dataLocationString) / strings[0] / strings[2]
  }
  return dataLocation
}
