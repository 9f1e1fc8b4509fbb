/*
 * Publishes disk usage as a state flow and lets callers clear the download cache.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.DiskUsage

import kotlinx.coroutines.flow.StateFlow

interface ApplicationDiskUsage {
  val diskUsage: StateFlow<DiskUsage>

  fun clearDownloadCache()
}
