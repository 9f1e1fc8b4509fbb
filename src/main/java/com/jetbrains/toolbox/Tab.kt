/*
 * Tab enum whose only constant, Tools, is the default tab in Storage.
 */
package com.jetbrains.toolbox

enum class Tab {
    Tools
}
