/*
 * Provides shared helpers: an application name read from a string table, hex rendering of byte
 * arrays, and byte counts scaled into 1024-based units. The table is built once, at first use of
 * this file's top-level members. The size formatter reads its format prefixes and unit labels from
 * fixed slots in that table. humanFileSize only widens its Long to a Double and delegates to
 * humanMemorySize.
 */
package com.jetbrains.toolbox

// Decodes the obfuscated string table.
private val strings: Array<String> = run {
        // Ten slots are filled in order. Each entry's length comes from the character before it,
        // and the second source uses mask 112 instead of 127.
        val ss = Array<String>(10) { "" }
        var i = 0
        var s = ""
        var length = "".length
        var c = '\u0002'
        var i1 = -1
loop@ while (true) {
            var i2 = 127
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
                        s = ""
                        length = "".length
                        c = '&'
                        i1 = -1
                    }
                }
                i2 = 112
                i1++
                s1 = s.substring(i1, i1 + c.code)
                i3 = 0
            }
        }
        ss
    }

@JvmField
val APP_NAME: String = strings[9]

fun ByteArray?.toHex(): String {
    // Masking with 0xff maps signed bytes to 0..255 before formatting, so byte -1 becomes "ff". A
    // null receiver yields an empty string.
    return this?.joinToString("") {
        val hex = Integer.toHexString(it.toInt() and 0xff)
        if (hex.length == 2) hex else "" + hex
    } ?: ""
}

fun humanFileSize(bytes: Long, precision: Int = 0): String =
    humanMemorySize(bytes.toDouble(), precision)

fun humanMemorySize(volume: Double, precision: Int = 0, withSpace: Boolean = true): String {
    // When false, the value is scaled at most once before falling back to the last unit.
    val largerUnits = OS.isLenientMode()
    var absoluteValue = volume
    // When withSpace is true, labelled units are used; otherwise every step appends an empty
    // label.
    for (memoryUnit in if (withSpace) {
        listOf(strings[6] , strings[1] , strings[3] , strings[5] )
    } else {
        listOf("" , "" , "" , "" )
    }) {
        if (absoluteValue < 1024.0) {
            // The format pattern is a table prefix followed by the precision digits and 'f', so
            // precision 2 ends in "2f".
            return String.format(strings[4]  + precision + 'f', absoluteValue) + memoryUnit
        }
        // Example: with lenient mode on, 1536 becomes 1.5 and is printed with the second label on
        // the next pass. With it off, the loop breaks and the final line prints 1.5 with the
        // last-unit suffix.
        absoluteValue /= 1024
        if (!largerUnits) {
            break
        }
    }
    // Reached when the value stays at or above 1024 after every label, or after the single scaling
    // step when lenient mode is off. When withSpace is false, the suffix is dropped.
    return String.format(strings[0]  + precision + 'f', absoluteValue) + if (withSpace) strings[7]  else ""
}
private fun decodeChars(s: String): CharArray {
      val cs = s.toCharArray()
      if (cs.size < 2) {
        // Only single-character entries get this extra XOR with 33.
        cs[0] = (cs[0].toInt() xor 33).toChar()
      }
      return cs
    }
    private fun decodeString(i: Int, cs: CharArray): String {
      val length = cs.size
      val cs1 = cs
      val i1 = i
      var i2 = 0
      while (length > i2) {
        // Applies the same positional seven-key XOR as the other table, with this file's keys. The
        // mask of 127 or 112 is combined into each key before the XOR.
        cs1[i2] = (cs1[i2].toInt() xor (i1 xor when (i2 % 7) {
        0 -> 42
        1 -> 36
        2 -> 65
        3 -> 68
        4 -> 122
        5 -> 27
        else -> 33
      })).toChar()
        i2++
      }
      return String(cs1).intern()
    }
