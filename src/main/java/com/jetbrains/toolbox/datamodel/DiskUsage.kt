/*
 * Byte counts for old builds and the download cache, both defaulting to zero.
 */
package com.jetbrains.toolbox.datamodel

data class DiskUsage(
   val oldBuildsBytes: Long = 0L,
   val downloadCacheBytes: Long = 0L
)
