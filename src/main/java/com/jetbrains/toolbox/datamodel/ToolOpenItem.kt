/*
 * A plain class that holds an empty nested FeedItem class.
 */
package com.jetbrains.toolbox.datamodel

class ToolOpenItem {
    class FeedItem
}
