/*
 * Decodes a JSON string into ThirdPartyLibraries with the default Json settings and returns only
 * its library list; malformed JSON or unknown keys throw.
 */
@file:JvmName("ThirdPartyLibrariesKt")

package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.Json

fun parseThirdPartyLibraries(json: String): List<ThirdPartyLibraries.Library> = Json.decodeFromString<ThirdPartyLibraries>(json).libraries
