/*
 * Declares an enum for history actions that has no constants.
 */
package com.jetbrains.toolbox.datamodel

enum class HistoryAction
