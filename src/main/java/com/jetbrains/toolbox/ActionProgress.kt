/*
 * Holds a nested ProgressType enum that declares no constants.
 */
package com.jetbrains.toolbox

class ActionProgress {
    enum class ProgressType
}
