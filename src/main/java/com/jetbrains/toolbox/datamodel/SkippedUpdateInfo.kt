/*
 * A plain class with no members and no serialization.
 */
package com.jetbrains.toolbox.datamodel

class SkippedUpdateInfo
