/*
 * Declares an enum for model update reasons that has no constants.
 */
package com.jetbrains.toolbox

enum class ModelUpdateReason
