/*
 * Theme enum whose only constant is Light.
 */
package com.jetbrains.toolbox.datamodel

enum class Theme {
    Light
}
