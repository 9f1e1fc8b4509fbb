/*
 * Lists the package formats; Zip is the only one.
 */
package com.jetbrains.toolbox.datamodel

enum class ApplicationPackageType {
    Zip
}
