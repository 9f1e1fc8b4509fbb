/*
 * Exposes build and application metadata as constants that are filled once when the object
 * initializes. The init block unpacks two packed string tables into one 13-slot array and then
 * assigns fixed slots to each field. unpack walks a table segment by segment and hands each
 * segment to decode, which XORs every char with the key combined with a mask that repeats every
 * seven positions, then interns the result. UserAgent joins one decoded prefix, a system property
 * whose name is itself a decoded slot, and a closing parenthesis.
 */
package com.jetbrains.toolbox

object Build {
    const val isSNAPSHOT = false

    @JvmField
    val Version: String

    @JvmField
    val BuildDate: String

    @JvmField
    val BuildYear: String

    @JvmField
    val ApplicationCode: String

    @JvmField
    val ApplicationName: String

    @JvmField
    val CompanyName: String

    @JvmField
    val CompanyBusinessName: String

    @JvmField
    val ApplicationFullName: String

    @JvmField
    val ApplicationDescription: String

    @JvmField
    val ApplicationFullNameVersion: String

    @JvmField
    val ApplicationFullNameVersionBuildDate: String

    val UserAgent: String

    init {
        val strings = Array(13) { "" }
        // The second table starts at the index returned by the first, so these calls must run in
        // this order for the second table's strings to follow the first's without a gap or an
        // overwrite.
        val count = unpack("", 4, 51, strings, 0)
        unpack("", 27, 122, strings, count)
        ApplicationFullName = strings[1]
        ApplicationDescription = strings[2]
        Version = strings[6]
        ApplicationCode = strings[5]
        BuildYear = strings[0]
        BuildDate = strings[4]
        ApplicationName = strings[9]
        CompanyBusinessName = strings[10]
        CompanyName = strings[3]
        ApplicationFullNameVersionBuildDate = strings[7]
        ApplicationFullNameVersion = strings[11]
        UserAgent = buildString {
            append(strings[12])
            // System.getProperty returns null for an unset property, and StringBuilder.append then
            // writes the text "null".
            append(System.getProperty(strings[8]))
            append(')')
        }
    }

    /**
     * Splits a packed string table into segments, each one after the first prefixed by its length,
     * decodes them and stores them from [start] on. Returns the next free index.
     */
    private fun unpack(packed: String, firstLength: Int, key: Int, into: Array<String>, start: Int): Int {
        var index = start
        var length = firstLength
        var pos = 0
        while (true) {
            into[index++] = decode(key, encodedString = packed.substring(pos, pos + length))
            pos += length
            if (pos >= packed.length) {
                return index
            }
            // A segment's length is the code of the char just before it. For example, after a
            // first segment of length 4, a char with code 7 makes the next segment the following 7
            // chars.
            length = packed[pos].code
            pos++
        }
    }

    private fun decode(key: Int, encodedString: String): String {
        val chars = encodedString.toCharArray()
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 'z'.code).toChar()
        }
        var i = 0
        while (i < chars.size) {
            // The mask depends on both the key and the position, with i % 7 picking one of seven
            // fixed values. Because XOR is its own inverse, applying the same key and mask again
            // restores the input.
            val c = chars[i].code xor (key xor when (i % 7) {
                0 -> 93
                1 -> 53
                2 -> 13
                3 -> 122
                4 -> 118
                5 -> 9
                else -> 'z'.code
            })
            chars[i] = c.toChar()
            i++
        }
        // Interning makes equal decoded strings share one instance.
        return String(chars).intern()
    }
}
