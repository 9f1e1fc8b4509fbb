/*
 * Immutable integer 2D coordinate with value equality, plus a shared origin constant.
 */
package com.jetbrains.toolbox

data class Point(val x: Int, val y: Int){
    companion object{
        val Zero = Point(0,0)
    }
}
