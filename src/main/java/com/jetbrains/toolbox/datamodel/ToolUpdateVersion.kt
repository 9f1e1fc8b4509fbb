/*
 * A plain class that declares no members of its own.
 */
package com.jetbrains.toolbox.datamodel

class ToolUpdateVersion
