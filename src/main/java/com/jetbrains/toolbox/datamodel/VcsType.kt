/*
 * Enum of version control kinds; Git is the only constant.
 */
package com.jetbrains.toolbox.datamodel

enum class VcsType {
    Git
}
