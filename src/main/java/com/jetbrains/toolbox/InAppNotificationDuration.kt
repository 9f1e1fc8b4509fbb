/*
 * Lists three display durations for in-app notifications, one of them without end.
 */
package com.jetbrains.toolbox

enum class InAppNotificationDuration {
    Indefinite,
    Short,
    Long
}
