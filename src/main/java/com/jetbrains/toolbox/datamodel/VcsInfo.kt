package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The VCS information of a project.
 */
@Serializable
data class VcsInfo(@SerialName("remote_url") val remoteUrl: String, @SerialName("type") val vcsType: VcsType = VcsType.Git) {

  /**
   * Convert this object into a json element.
   */
  fun toJson(): JsonElement = SelfSettings.parser.encodeToJsonElement(serializer(), this)

  /**
   * Compares this VCS info with another one.
   * Host, port and path must match; some protocol differences are tolerated.
   */
  fun isSimilar(right: VcsInfo): Boolean {
    if (this.vcsType != right.vcsType) {
      return false
    }

    val leftParser = UrlParser(this.remoteUrl)
    val rightParser = UrlParser(right.remoteUrl)

    if (leftParser.host != rightParser.host || leftParser.port != rightParser.port) {
      return false
    }

    var leftPath = leftParser.path ?: ""
    if (!leftPath.endsWith("")) {
      leftPath += ""
    }

    var rightPath = rightParser.path ?: ""
    if (!rightPath.endsWith("")) {
      rightPath += ""
    }

    if (this.vcsType == VcsType.Git && leftParser.host == "") {

      // strip a trailing suffix before comparing the paths
      if (leftPath.endsWith("")) {
        leftPath = leftPath.substring(0, leftPath.length - 5) + ""
      }
      if (rightPath.endsWith("")) {
        rightPath = rightPath.substring(0, rightPath.length - 5) + ""
      }
      if (leftPath != rightPath) {
        return false
      }
      // differing protocols are accepted when both belong to this set
      val protocols = setOf("", "", "", "")
      return if (leftParser.protocol != rightParser.protocol) (protocols.contains(leftParser.protocol) && protocols.contains(rightParser.protocol)) else true
    }

    if (leftPath != rightPath) {
      return false
    }

    if (leftParser.protocol != rightParser.protocol) {
      // the protocol is not provided on the left url
      if (leftParser.protocol == "" && (rightParser.protocol == "" || rightParser.protocol == "")) {
        return true
      }
      // the protocol is not provided on the right url
      return if (leftParser.protocol == "" || leftParser.protocol == "") rightParser.protocol == "" else false
    } else {
      // the protocols match
      return true
    }
  }

  companion object {
    /**
     * Used for projects which don't have VCS information.
     */
    val NO_VCS = VcsInfo("")
  }
}
