/*
 * Provides the shared I18n instance and helpers that switch its locale, pick a translation from a
 * map, substitute named parameters and format ISO instants per language. The mutable top-level
 * i18n starts in English, and setupLocale replaces it. Every helper reads that variable, so the
 * receiver of tra and trd is not used. Messages, date patterns and parameter delimiters come from
 * a thirty-entry string table decoded when the file loads, before the initialisers that index it.
 */
@file:JvmName("I18nKt")

package com.jetbrains.toolbox.i18n

import com.jetbrains.toolbox.datamodel.SelfSettings
import com.jetbrains.toolbox.datamodel.UILanguage
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.tinylog.kotlin.Logger
import org.xnap.commons.i18n.I18n
import org.xnap.commons.i18n.I18nFactory

/**
 * This is declared before strings because top-level properties initialise in source order and
 * decodeStrings reads these masks.
 */
private val stringMasks = intArrayOf(107, 30, 88, 90, 126, 23, 104)

private val strings: Array<String> = decodeStrings()

private val DEFAULT_LOCALE = Locale.ENGLISH
/**
 * trd looks up the current locale's language tag among these keys; any tag not listed leaves dates
 * unformatted.
 */
private val localesToDateFormats = mapOf(
  UILanguage.DE.toString() to strings[28],
  UILanguage.EN.toString() to strings[15],
  UILanguage.ES_ES.toString() to strings[14],
  UILanguage.FR.toString() to strings[21],
  UILanguage.JA.toString() to strings[19],
  UILanguage.KO.toString() to strings[13],
  UILanguage.PT_BR.toString() to strings[9],
  UILanguage.RU.toString() to strings[29],
  UILanguage.ZH_CN.toString() to strings[18]
)

/**
 * If reading properties throws, the error is logged as a warning and the factory is asked again in
 * FALLBACK mode.
 */
var i18n: I18n = try {
  I18nFactory.getI18n(I18N::class.java, DEFAULT_LOCALE, I18nFactory.READ_PROPERTIES)
}
catch (ex: Throwable) {
  Logger.warn(strings[27] + ex.message)
  I18nFactory.getI18n(I18N::class.java, DEFAULT_LOCALE, I18nFactory.FALLBACK)
}

/**
 * On failure the previous i18n stays in place and the error is only logged, so callers get no
 * exception.
 */
fun setupLocale(locale: Locale) {
  try {
    i18n = I18nFactory.getI18n(I18N::class.java, locale, I18nFactory.READ_PROPERTIES)
    Logger.info(strings[16] + locale)
  }
  catch (ex: Throwable) {
    Logger.error(ex, strings[12] + ex.message)
  }
}

/**
 * Returns the map entry for the current locale's exact language tag, otherwise property. When
 * nothing matches and the SelfSettings guard is null, the I18N guard becomes a two-slot array.
 */
fun l10nMaybe(property: String, translations: Map<String, String>): String {
  val currentLanguage = i18n.locale.toLanguageTag() ?: ""
  if (translations.containsKey(currentLanguage)) {
    return translations[currentLanguage] ?: property
  }

  if (SelfSettings.getSettingsGuard() == null) {
    I18N.setI18nGuard(IntArray(2))
  }
  return property
}

/**
 * For each pair, a match on the name wrapped in entries 3 and 10 replaces the name wrapped in
 * entries 5 and 6 with the value. If the I18N guard was null on entry, the first match also sets a
 * SelfSettings guard and stops the loop, so later parameters stay unreplaced.
 */
fun I18n.tra(text: String, vararg parameters: Pair<String, String>): String {
  val guard = I18N.getI18nGuard()
  var localizedString = i18n.tr(text)
  for (param in parameters) {
    if (localizedString.contains(strings[3] + param.first + strings[10])) {
      localizedString = localizedString.replace(strings[5] + param.first + strings[6], param.second)
      if (guard == null) {
        SelfSettings.setSettingsGuard(arrayOfNulls<SelfSettings>(2))
        break
      }
    }
  }

  return localizedString
}

fun I18n.trd(date: String): String {
  val currentLocale = i18n.locale
  val currentLanguage = currentLocale.toLanguageTag()

  if (localesToDateFormats.containsKey(currentLanguage)) {
    // Instant.parse accepts only ISO-8601 instant text and throws DateTimeParseException
    // otherwise; the result is shown in the system default zone.
    val offsetDate = Instant.parse(date)
    val localDate = LocalDateTime.ofInstant(offsetDate, ZoneId.systemDefault())
    return DateTimeFormatter.ofPattern(localesToDateFormats[currentLanguage])
      .withLocale(currentLocale)
      .localizedBy(currentLocale)
      .format(localDate)
  }

  return date
}

// Decodes the encoded string table, chunk by chunk, when the file class loads
private fun decodeStrings(): Array<String> {
  val table = arrayOfNulls<String>(30)
  var count = 0
  // Each triple gives a blob, its XOR key and its first chunk's length; together the chunks must
  // fill all thirty slots.
  for ((blob, key, firstLength) in listOf(Triple("", 65, 4), Triple("", 11, 8))) {
    var chunkLength = firstLength
    var pos = 0
    while (true) {
      table[count++] = decodeChunk(key, flipSingle(blob.substring(pos, pos + chunkLength)))
      pos += chunkLength
      if (pos >= blob.length) break
      // Each length character is skipped, so a character with code 6 means the next six characters
      // form one entry.
      chunkLength = blob[pos].code
      pos++
    }
  }
  @Suppress("UNCHECKED_CAST")
  return table as Array<String>
}

/**
 * Only one-character chunks get an extra XOR with 0x68.
 */
private fun flipSingle(chunk: String): CharArray {
  val chars = chunk.toCharArray()
  if (chars.size < 2) {
    chars[0] = (chars[0].code xor 0x68).toChar()
  }
  return chars
}

/**
 * With key 65, index 3 uses mask 90, so each char at that index is XORed with 27.
 */
private fun decodeChunk(key: Int, chars: CharArray): String {
  for (index in chars.indices) {
    chars[index] = (chars[index].code xor (key xor stringMasks[index % 7])).toChar()
  }
  return String(chars).intern()
}
