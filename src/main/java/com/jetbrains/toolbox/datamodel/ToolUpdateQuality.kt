/*
 * Pairs a nullable selected quality with the list of quality levels on offer.
 */
package com.jetbrains.toolbox.datamodel

data class ToolUpdateQuality(val selected: ApplicationQuality?, val levels: List<ToolUpdateQualityLevel>)
