package com.jetbrains.toolbox.analytics

// Restores a masked string: a single character gets an extra mask, then every
// character is XORed with the seed and a repeating seven-value table
private fun unmask(seed: Int, text: String, singleMask: Int, table: IntArray): String {
  val chars = text.toCharArray()
  if (chars.size < 2) {
    chars[0] = (chars[0].code xor singleMask).toChar()
  }
  for (index in chars.indices) {
    chars[index] = (chars[index].code xor (seed xor table[index % 7])).toChar()
  }
  return String(chars).intern()
}

private val generatorKey = unmask(4, "", 0x6e, intArrayOf(88, 88, 118, 14, 92, 89, 110))
private val hotkeyName = unmask(69, "", 7, intArrayOf(1, 97, 104, 66, 23, 4, 7))
private val keyboardName = unmask(26, "", 0x37, intArrayOf(67, 3, 121, 65, 11, 29, 55))
private val mouseName = unmask(13, "", 0x78, intArrayOf(115, 95, 63, 21, 102, 3, 120))

abstract class EventGenerator private constructor(generator: String) : EventData(generatorKey to generator) {
  object Hotkey : EventGenerator(hotkeyName)
  object Keyboard : EventGenerator(keyboardName)
  object Mouse : EventGenerator(mouseName)
}
