/*
 * Immutable snapshot of an action's progress, where subprogress nests further snapshots to form a
 * tree; equality compares every field, including the nested list.
 */
package com.jetbrains.toolbox

data class ProgressData(
    val actionId: String,
    val name: ActionProgressTitle,
    val currentStep: Long,
    val totalSteps: Long,
    val estimated: Long,
    val progressType: ActionProgress.ProgressType,
    val inferiorProgressActive: Boolean,
    val cancelable: Boolean,
    val error: String,
    val subprogress: List<ProgressData>
)
