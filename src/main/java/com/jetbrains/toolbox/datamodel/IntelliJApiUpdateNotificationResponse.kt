/*
 * Holds a serializable response with a status text and a numeric pid, whose status defaults to an
 * entry of a private string table that the companion fills on first use by XOR-decoding embedded
 * text.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class IntelliJApiUpdateNotificationResponse(val status: String = strings[2], val pid: Long = 0) {
  companion object {
    /**
     * Six slots start empty; init() writes them in order, so the status default is read only after
     * the table is filled.
     */
    private val strings = Array<kotlin.String>(6) { kotlin.String() }
    init {
      init()
    }
    private fun toDecodeChars(s: kotlin.String): kotlin.CharArray {
      val chars = s.toCharArray()
      if (chars.size < 2) {
        // Only single-character input gets this extra XOR with 110; longer input passes through
        // unchanged.
        chars[0] = (chars[0].code xor 110).toChar()
      }
      return chars
    }
    private fun decodeString(i: kotlin.Int, a: kotlin.CharArray): kotlin.String {
      for (j in a.indices) {
        val c = a[j]
        // The key cycles by position: index 8 gives 8 % 7 = 1, so 68, and the char is XORed with i
        // xor 68.
        val k = when (j % 7) {
          0 -> { 101 }
          1 -> { 68 }
          2 -> { 5 }
          3 -> { 39 }
          4 -> { 119 }
          5 -> { 24 }
          else -> { 110 }
        }
        a[j] = (c.code xor (i xor k)).toChar()
      }
      return String(a).intern()
    }
    // Fills the string table from two encoded blocks: the first is decoded with key 27, the second with key 12.
    private fun `init`() {
      var t = ""
      var i = 0
      var c = 6
      var j = "".length
      var k = -1
      var e = 27
      label@while (true) {
        k += 1
        val l = decodeString(e, toDecodeChars(t.substring(k, k + c)))
        IntelliJApiUpdateNotificationResponse.strings[i] = l
        i += 1
        k += c
        if (k < j) {
          // The character after each block holds the length of the next block.
          c = t[k].code
          continue@label
        }
        if (e == 12) {
          break@label
        }
        t = ""
        j = "".length
        c = 6
        k = -1
        e = 12
      }
    }
  }
}
