/*
 * Lets `dir / "name"` build a child File from a parent directory.
 */
@file:JvmName("StandardPathsKt")

package com.jetbrains.toolbox

import java.io.File

infix operator fun File.div(path: String): File = File(this, path)
