/*
 * A serializable marker class that declares no properties.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
class BuildRange
