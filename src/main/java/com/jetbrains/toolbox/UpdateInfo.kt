/*
 * Holds one snapshot of self-update state as an immutable value and derives display text from it.
 * A companion string table is built once when the class initializes. The name, current and
 * toString members read fixed slots from that table. The version property chooses between the
 * advertised latest version and the current one. equals and hashCode compare the same seven
 * constructor fields, so equal snapshots hash alike.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.RemoteFeedItem
import com.jetbrains.toolbox.datamodel.WhatsNew

data class UpdateInfo(
  val updateAvailable: Boolean = false,
  val latestVersion: String? = null,
  val whats_new: WhatsNew? = null,
  val updateRunning: Boolean = false,
  val compatibilityIssues: List<String> = emptyList(),
  val filter: SelfUpdateFilter = SelfUpdateFilter(emptyList()),
  val currentFeedItem: RemoteFeedItem? = null
) {
  companion object {
    // Decodes the obfuscated string table.
    private val strings: Array<String> = run {
      val ss = Array<String>(13) { "" }
      var i = 0
      var s = ""
      var length = "".length
      var c = '\u0006'
      var i1 = -1
loop@ while (true) {
        var i2 = 19
        // Each entry is c.code characters long, starting just after index i1. After it is stored,
        // the character at the next position gives the length of the following entry.
        i1++
        var s1 = s.substring(i1, i1 + c.code)
        var i3 = -1
        while (true) {
          val s2 = decodeString(i2, decodeChars(s1))
          when (i3) {
            0 -> {
              ss[i++] = s2
              i1 += c.code
              if (i1 < length) {
                c = s[i1]
              } else {
                break@loop
              }
            }
            else -> {
              ss[i++] = s2
              i1 += c.code
              if (i1 < length) {
                c = s[i1]
                continue@loop
              }
              // When the first source runs out, the loop resets to a second source with mask 50
              // and sets i3 to 0. When that second source runs out, the loop ends instead of
              // resetting again.
              s = ""
              length = "".length
              c = '\u0013'
              i1 = -1
            }
          }
          i2 = 50
          i1++
          s1 = s.substring(i1, i1 + c.code)
          i3 = 0
        }
      }
      ss
    }
    private fun decodeChars(s: String): CharArray {
      val cs = s.toCharArray()
      if (cs.size < 2) {
        // Only a one-character entry gets this extra XOR with 101 before the positional pass.
        cs[0] = (cs[0].toInt() xor 101).toChar()
      }
      return cs
    }
    private fun decodeString(i: Int, cs: CharArray): String {
      val length = cs.size
      val cs1 = cs
      val i1 = i
      var i2 = 0
      while (length > i2) {
        // Each char is XORed with the caller's mask combined with one of seven keys chosen by
        // position. For example, index 8 gives 8 % 7 = 1, so it uses key 83. The result is
        // interned, so equal entries share one instance.
        cs1[i2] = (cs1[i2].toInt() xor (i1 xor when (i2 % 7) {
        0 -> 61
        1 -> 83
        2 -> 16
        3 -> 9
        4 -> 46
        5 -> 33
        else -> 101
      })).toChar()
        i2++
      }
      return String(cs1).intern()
    }
  }

  val current = strings[7]
  val name
    get() = strings[3]
  val version
    get() = if (updateAvailable && latestVersion != null) latestVersion else current
  val nameAndVersion
    get() = "$name $version"

  override fun toString(): String {
    // Alternates fixed table entries with each field's value; only the closing parenthesis is a
    // literal.
    return strings[10]  + updateAvailable + strings[9]  + latestVersion + strings[4]  + whats_new + strings[6]  + updateRunning + strings[8]  + compatibilityIssues + strings[2]  + filter + strings[5]  + currentFeedItem + ")"
  }

  override fun hashCode(): Int {
    // Uses the 31-multiplier scheme, with null counted as 0 and booleans as 1 or 0. For all
    // defaults this reduces to (31 + filter.hashCode()) * 31, because an empty list hashes to 1.
    var result = if (updateAvailable) 1 else 0
    result = result * 31 + (latestVersion?.hashCode() ?: 0)
    result = result * 31 + (whats_new?.hashCode() ?: 0)
    result = result * 31 + if (updateRunning) 1 else 0
    result = result * 31 + compatibilityIssues.hashCode()
    result = result * 31 + filter.hashCode()
    result = result * 31 + (currentFeedItem?.hashCode() ?: 0)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateInfo) return false

    // Compares exactly the fields that hashCode mixes, so equal instances produce equal hashes;
    // the list and the filter use their own equals.
    if (updateAvailable != other.updateAvailable) return false
    if (latestVersion != other.latestVersion) return false
    if (whats_new != other.whats_new) return false
    if (updateRunning != other.updateRunning) return false
    if (compatibilityIssues != other.compatibilityIssues) return false
    if (filter != other.filter) return false
    if (currentFeedItem != other.currentFeedItem) return false

    return true
  }
}
