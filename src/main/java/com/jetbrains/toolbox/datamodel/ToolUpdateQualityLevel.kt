/*
 * Describes one quality level: whether it is selected, its manager quality item, its application
 * quality, and channel settings that may be null.
 */
package com.jetbrains.toolbox.datamodel

data class ToolUpdateQualityLevel(val selected: Boolean,
                                  val item: ApplicationManagerModelApplicationQuality,
                                  val appQuality: ApplicationQuality,
                                  val settings: ChannelSettings?)
