/*
 * Implements an Account whose id comes from its enterprise user info and whose tokens property
 * always throws. The companion object decodes a four-entry string table once, when the class
 * loads, by XOR-ing chunks of two blobs with a per-blob key and a seven-entry mask cycle. It also
 * holds a nullable guard array that the constructor checks before it sets a guard on SelfSettings.
 */
package com.jetbrains.toolbox.enterprise

import com.jetbrains.toolbox.accounts.Account
import com.jetbrains.toolbox.accounts.AccountProvider
import com.jetbrains.toolbox.accounts.ToolboxEnterpriseAccountInfo
import com.jetbrains.toolbox.datamodel.SelfSettings

class ToolboxEnterpriseAccount(override val provider: AccountProvider<Account>,
                               override val active: Boolean,
                               override val userInfo: ToolboxEnterpriseAccountInfo
) : Account {
  /**
   * The companion init sets the guard to null, so this branch runs only after setAccountGuard has
   * stored an array; it then gives SelfSettings a three-slot null array.
   */
  init {
    if (getAccountGuard() != null) {
      SelfSettings.setSettingsGuard(arrayOfNulls<SelfSettings>(3))
    }
  }

  override val id: String
    get() = userInfo.id

  /**
   * Reading tokens always throws NotImplementedError, with a message that joins table entries 3
   * and 1.
   */
  override val tokens: String
    get() = throw NotImplementedError(strings[3] + strings[1])

  companion object {
    private var accountGuard: Array<String>? = null
    private val stringMasks = intArrayOf(21, 93, 37, 43, 62, 43, 41)
    private val strings: Array<String>

    init {
      setAccountGuard(null)
      strings = decodeStrings()
    }

    @JvmStatic
    fun setAccountGuard(guard: Array<String>?) {
      accountGuard = guard
    }

    @JvmStatic
    fun getAccountGuard(): Array<String>? = accountGuard

    // Decodes the encoded string table, chunk by chunk, when the class loads
    private fun decodeStrings(): Array<String> {
      val table = arrayOfNulls<String>(4)
      var count = 0
      // Each pair is a blob and its XOR key, and entries are filled in blob order, so the first
      // blob's chunks take the lowest indices.
      for ((blob, key) in listOf("" to 81, "" to 94)) {
        var chunkLength = 8
        var pos = 0
        while (true) {
          table[count++] = decodeChunk(key, flipSingle(blob.substring(pos, pos + chunkLength)))
          pos += chunkLength
          if (pos >= blob.length) break
          // After each chunk, the code of the next character gives the next chunk's length, and
          // that character is skipped; the loop ends once pos reaches the blob's end.
          chunkLength = blob[pos].code
          pos++
        }
      }
      // The cast holds only when the chunks fill all four slots.
      @Suppress("UNCHECKED_CAST")
      return table as Array<String>
    }

    // Only one-character chunks get an extra XOR with 0x29 before the shared decode; longer chunks
    // pass through unchanged.
    private fun flipSingle(chunk: String): CharArray {
      val chars = chunk.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x29).toChar()
      }
      return chars
    }

    // Each char is XORed with key xor stringMasks[index % 7]; for example, with key 81, index 8
    // uses mask 93, so that char is XORed with 12. Interning makes equal decoded strings share one
    // instance.
    private fun decodeChunk(key: Int, chars: CharArray): String {
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor stringMasks[index % 7])).toChar()
      }
      return String(chars).intern()
    }
  }
}
