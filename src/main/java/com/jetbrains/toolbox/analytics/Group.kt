package com.jetbrains.toolbox.analytics

/**
 * A group of statistics events.
 */
open class Group
