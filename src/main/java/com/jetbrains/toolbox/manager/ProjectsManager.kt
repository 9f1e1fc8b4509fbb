/*
 * Exposes the current project entries as a StateFlow, with a refresh trigger.
 */
package com.jetbrains.toolbox.manager

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelProjectEntry
import kotlinx.coroutines.flow.StateFlow

interface ProjectsManager {
    val state: StateFlow<List<ApplicationManagerModelProjectEntry>>

    fun refresh()
}
