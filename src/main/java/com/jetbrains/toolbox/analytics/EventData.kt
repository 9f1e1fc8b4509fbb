/*
 * Analytics payloads are held as maps from string keys to JSON elements, and plus merges two
 * payloads. The companion factories each build a one-entry payload whose key comes from a table.
 * That table is restored once, when the companion loads, by running unmask over two packed blocks.
 */
package com.jetbrains.toolbox.analytics

import com.jetbrains.toolbox.datamodel.SelfSettings
import com.jetbrains.toolbox.datamodel.toJsonNode
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

private val KEY_TABLE = intArrayOf(22, 38, 36, 84, 18, 47, 51)

// Restores a masked string: a single character gets an extra mask, then every
// character is XORed with the seed and a repeating seven-value table
private fun unmask(seed: Int, text: String, singleMask: Int, table: IntArray): String {
  val chars = text.toCharArray()
  // The extra singleMask XOR applies only to one-character input, before the table pass.
  if (chars.size < 2) {
    chars[0] = (chars[0].code xor singleMask).toChar()
  }
  for (index in chars.indices) {
    // The table repeats every seven positions, so index 9 is XORed with seed xor table[2].
    chars[index] = (chars[index].code xor (seed xor table[index % 7])).toChar()
  }
  return String(chars).intern()
}

open class EventData(val data: Map<String, JsonElement>) {
  /**
   * toJsonNode converts each value, and associate keeps the last pair when keys repeat.
   */
  constructor(vararg data: Pair<String, Any?>) : this(data.associate { (key, value) -> key to value.toJsonNode() })

  operator fun plus(other: EventData): EventData {
    // Map addition lets the right operand's value win on a duplicate key.
    return EventData(this.data + other.data)
  }

  companion object {
    // Two packed blocks of length-prefixed chunks, the first unmasked with seed 6, the second with seed 74
    @Suppress("UNCHECKED_CAST")
    private val keys: Array<String> = run {
      val result = arrayOfNulls<String>(6)
      var count = 0
      var packed = ""
      var length = packed.length
      var chunk = 4
      var index = -1
      var seed = 6
      var secondBlock = false
      while (true) {
        index++
        result[count++] = unmask(seed, packed.substring(index, index + chunk), 0x33, KEY_TABLE)
        index += chunk
        if (index < length) {
          // The character after each chunk holds the next chunk's length.
          chunk = packed[index].code
          continue
        }
        // The first block's end switches to the second block with seed 74 and a first chunk of 18.
        if (secondBlock) {
          break
        }
        secondBlock = true
        packed = ""
        length = packed.length
        chunk = 18
        index = -1
        seed = 74
      }
      result as Array<String>
    }

    fun Tool(applicationType: String): EventData = EventData(mapOf(keys[0] to JsonPrimitive(applicationType)))
    fun Build(build: String): EventData = EventData(mapOf(keys[1] to JsonPrimitive(build)))
    fun Value(value: String): EventData = EventData(mapOf(keys[3] to JsonPrimitive(value)))
    fun Link(link: String): EventData = EventData(mapOf(keys[5] to JsonPrimitive(link)))
    fun ManuallyInstalled(isManuallyInstalled: Boolean): EventData {
      // The counter is read before the payload is built and is rewritten only when
      // SelfSettings.markers() returns null.
      val count = Counters.UI.readCounter()
      return EventData(keys[4] to isManuallyInstalled).also {
        if (SelfSettings.markers() == null) Counters.UI.writeCounter(count + 1)
      }
    }

    val empty: EventData = EventData()
  }
}
