/*
 * Checks that LocalFeedItem.getFeedItemFile returns equal results whether the directory is passed
 * as a string or as a File.
 */
package com.jetbrains.toolbox

import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals

class LocalFeedItemTest {

    @Test
    fun `the feed item file of an install dir is the same whether the dir is given as a path or a file`() {
        val dir = "tools/idea"
        assertEquals(LocalFeedItem.getFeedItemFile(dir), LocalFeedItem.getFeedItemFile(File(dir)))
    }
}
