/*
 * Holds an HTML description and its additional links as a value type, with equality and hashing
 * over both fields. Its text form uses entries of a string table that the companion object builds
 * once, when the class is initialized.
 */
package com.jetbrains.toolbox.datamodel

public data class ApplicationManagerModelProductOverview(val htmlDescription: String, val additionalLinks: List<ApplicationManagerModelAdditionalLink>) {
  override fun toString(): String {
    // Only table entries 0 and 5 are read, placed around the two field values.
    return "${strings[0]}$htmlDescription${strings[5]}$additionalLinks)"
  }
  
  override fun hashCode(): Int {
    // Uses the multiplier 31, so objects equal under equals also get equal hashes.
    return htmlDescription.hashCode()*31 + additionalLinks.hashCode()
  }
  
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApplicationManagerModelProductOverview) return false
    if (htmlDescription != other.htmlDescription) return false
    if (additionalLinks != other.additionalLinks) return false
    return true
  }
  
  private companion object {
    private val strings: Array<String?>
    
    // Decodes the string table in two parts, each made of length-prefixed chunks.
    init {
      val newStrings = arrayOfNulls<String>(6)
      var c: Char
      var i: Int
      var stringNumber = 0
      var s = ""
      var key = 17
      var part = -1
      // Single-character chunks get an extra xor with 61 before the shared decoding step.
      fun toDecodeChars(s: String): CharArray {
        val charArray = s.toCharArray()
        if (charArray.size < 2) {
          charArray[0] = (charArray[0].code xor 61).toChar()
        }
        return charArray
      }
      
      fun decodeString(j: Int, cs: CharArray): String {
        val chars = cs
        val xorValue = j
        var i = 0
        while (i < chars.size) {
          // The operand repeats every 7 positions and is combined with the key of the current
          // part.
          val operand = when(i % 7) {
            0 -> 99
            1 -> 28
            2 -> 99
            3 -> 28
            4 -> 109
            5 -> 13
            else -> 61
          }
          
          chars[i] = (chars[i].code xor (xorValue xor operand)).toChar()
          i += 1
        }
        return String(chars).intern()
      }
      
      var length = s.length
      c = '7'
      i = -1
      while(true) {
        i += 1
        // The current c gives the chunk length, and the character after each chunk gives the next
        // length.
        val decodedString = decodeString(key, toDecodeChars(s.substring(i, i + c.code)))
        newStrings[stringNumber++] = decodedString
        i = i + c.code
        if (i < length) {
          c = s[i]
          continue
        }
        // When the first part runs out, the state is reset for the second part. When that one
        // ends, part is 0 and the loop stops.
        when (part) {
          0 -> {
            break
          }
          else -> {
            s = ""
            length = s.length
            c = '\u000f'
            i = -1
            key = 96
            part = 0
          }
        }
      }
      strings = newStrings
    }
  }
}
