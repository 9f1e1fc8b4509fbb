package com.jetbrains.toolbox.analytics

interface Event {

  /**
   * The ID of the event within the group
   */
  val id: String

  /**
   * The group of the event
   */
  val group: Group

}
