/*
 * A plain class that has no members and is not serializable.
 */
package com.jetbrains.toolbox.datamodel

class OpenItem
