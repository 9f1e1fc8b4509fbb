/*
 * Holds the app's user settings as one serializable data class made of nested sections. It adds
 * derived views: a download timeout, the favorite project paths and the hidden project times.
 * Project entries are keyed by path and are created on demand through compute, so a mutator never
 * needs an existing entry. Two ordering lists, local and manual, are combined into one sort index:
 * local entries come first, then manual entries offset by the local size. The companion holds
 * three Json configurations for reading, disk writing and string output, plus one static array
 * slot.
 */
package com.jetbrains.toolbox.datamodel

import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Used whenever network.timeout is zero or negative.
 */
val DEFAULT_DOWNLOAD_TIMEOUT: Duration = Duration.ofSeconds(30)

/**
 * Formats and parses the time at which a project was hidden.
 */
val TOOLBOX_FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_INSTANT

@Serializable
data class SelfSettings(
  var internal: InternalSettings = InternalSettings(),
  var autostart: Boolean = true,
  var install_location: String? = null,
  @SerialName("channel_rollback_max_history")
  var channelHistory: Int = 2,
  var ordering: OrderingSettings = OrderingSettings(),
  var projects: MutableMap<String, ProjectSettings> = mutableMapOf(),
  var proxy: ProxySettings = ProxySettings(),
  @SerialName("shell_scripts")
  var shellScripts: ShellScriptsSettings = ShellScriptsSettings(),
  var statistics: StatisticsSettings = StatisticsSettings(),
  var network: NetworkSettings = NetworkSettings(),
  var ui: UISettings = UISettings(),
  var tools: ToolsSettings = ToolsSettings(),
  var update: UpdateSettings = UpdateSettings(),
  @SerialName("jetbrains_account")
  var jba: JetBrainsAccountSettings = JetBrainsAccountSettings(),
  var enterprise: ToolboxEnterpriseSettings? = null,
  var intellijPluginsPort: Int? = null
) {

  /**
   * network.timeout is read as milliseconds: 5000 gives 5 s, while 0 or -1 gives the 30 s default.
   */
  val networkDownloadTimeout: Duration
    get() {
      if (network.timeout > 0) {
        return Duration.ofMillis(network.timeout)
      }
      return DEFAULT_DOWNLOAD_TIMEOUT
    }

  val favoriteProjects: Set<String>
    get() {
      return projects.filter { it.value.favorite }.map { it.key }.toSet()
    }

  /**
   * Entries with an empty hidden string are left out. Text that fails to parse maps to
   * Instant.MIN, so that project still counts as hidden.
   */
  val hiddenProjects: Map<String, Instant>
    get() {
      return projects
        .filter { it.value.hidden.isNotEmpty() }
        .map {
          val instant = runCatching {
            Instant.from(TOOLBOX_FORMATTER.parse(it.value.hidden))
          }.getOrNull()

          it.key to (instant ?: Instant.MIN)
        }.toMap()
    }

  /**
   * Returns the shared empty value when the path has no entry or the entry has no open item.
   */
  fun getDefaultOpenItem(projectPath: String): ApplicationIdAndChannel {
    return projects.get(projectPath)?.open ?: ApplicationIdAndChannel.empty
  }

  /**
   * A local match wins even if the item is also in the manual list. Example: with 3 local items
   * and manual [X, Y], Y gives 1 + 3 = 4, and an unknown item gives 3 + 2 = 5, after all listed
   * items.
   */
  fun getOrderingIndex(applicationId: String, channel: String): Int {
    val localIndex = ordering.local.indexOfFirst { it.applicationId == applicationId && it.channelId == channel }
    if (localIndex != -1) {
      return localIndex
    }

    val manualIndex = ordering.manual.indexOfFirst { it.applicationId == applicationId && it.channelId == channel }.takeIf { it != -1 }
    if (manualIndex != null) {
      return manualIndex + ordering.local.size
    }

    return ordering.local.size + ordering.manual.size
  }

  /**
   * One specific key toggles the hidden timestamp, and every other key sets favorite. The lambda
   * never returns null, so compute always stores an entry.
   */
  fun setSpecialProject(projectPath: String, specialKey: String, value: Boolean) {
    projects.compute(projectPath) { key, currentSettings ->
      if (specialKey != strings[58]) {
        return@compute currentSettings?.copy(favorite = value) ?: ProjectSettings(favorite = value)
      } else {
        // False stores an empty string, which hiddenProjects filters out.
        val dateText = if (value) {
          TOOLBOX_FORMATTER.format(Instant.now())
        } else {
          ""
        }
        return@compute currentSettings?.copy(hidden = dateText) ?: ProjectSettings(hidden = dateText)
      }
    }
  }

  /**
   * Unlike setSpecialProject, this changes an existing entry in place through apply instead of
   * copying it.
   */
  fun setDefaultOpenItem(projectPath: String, applicationId: String, channelId: String) {
    projects.compute(projectPath) { key, currentProjectSettings ->
      val toOpen = ApplicationIdAndChannel(applicationId, channelId)
      currentProjectSettings?.apply { open = toOpen } ?: ProjectSettings(open = toOpen)
    }
  }

  fun removeDefaultOpenItem(projectPath: String) {
    // Does nothing when the path has no entry.
    projects[projectPath]?.open = null
  }

  fun removeOrdering(key: String) {
    // Only a matching key clears the local list, and any other key clears the manual list.
    if (key == strings[6]) {
      ordering.local.clear()
    } else {
      ordering.manual.clear()
    }
  }

  /**
   * Without force, the item is appended only to a list that already has items, so an empty list
   * stays empty.
   */
  fun addItemToOrdering(
    applicationId: String,
    channel: String,
    force: Boolean = false,
    key: String = strings[28]
  ) {
    val orderingList = if (key == strings[28]) {
      ordering.local
    } else {
      ordering.manual
    }

    if (force || orderingList.isNotEmpty()) {
      orderingList.add(ApplicationIdAndChannel(applicationId, channel))
    }
  }

  fun removeItemFromOrdering(applicationId: String, channel: String, key: String = strings[28]) {
    val orderingList = if (key == strings[28]) {
      ordering.local
    } else {
      ordering.manual
    }
    // Removes every matching entry, including duplicates.
    orderingList.removeAll { it.applicationId == applicationId && it.channelId == channel }
  }

  /**
   * An order equal to the size appends. Example: with size 2, order 2 appends, while order 5 falls
   * back to addItemToOrdering without force and is dropped if the list is empty. A negative order
   * makes add throw IndexOutOfBoundsException.
   */
  fun setOrderingIndex(applicationId: String, channel: String, order: Int, key: String = strings[28]) {
    val orderingList = if (key == strings[28]) {
      ordering.local
    } else {
      ordering.manual
    }

    if (orderingList.size >= order) {
      orderingList.add(order, ApplicationIdAndChannel(applicationId, channel))
    } else {
      addItemToOrdering(applicationId, channel, force = false, key = key)
    }
  }

  /**
   * Collects the keys first so the map is not changed while it is being iterated. Relative paths
   * resolve against the working directory.
   */
  fun removeOutdated() {
      val projectsToRemove = projects.keys.filter { !File(it).exists() }
      projectsToRemove.forEach { projects.remove(it) }
  }

  fun migrateSeparators() {
    val separator = File.separator
    // mapKeys builds a new map, and when two keys become equal the later entry's value is kept.
    projects = projects.mapKeys { it.key.replace("", separator) }.toMutableMap()
  }

  companion object {
    // Encoded string constants, decoded once when the class is loaded
    private val strings: Array<String> = decodeStrings()

    /**
     * Ignoring unknown keys lets files with extra fields still load.
     */
    val parser: Json = Json {
      ignoreUnknownKeys = true
    }

    /**
     * Properties still at their defaults are left out of the output, unlike stringer.
     */
    val diskWriter: Json = Json {
      prettyPrint = true
    }

    val stringer: Json = Json {
      encodeDefaults = true
    }

    /**
     * One static slot shared by every instance. The setter, the getter and markers all use the
     * same reference.
     */
    private var settingsGuard: Array<SelfSettings?>? = null

    @JvmStatic
    fun setSettingsGuard(guard: Array<SelfSettings?>?) {
      settingsGuard = guard
    }

    @JvmStatic
    fun getSettingsGuard(): Array<SelfSettings?>? = settingsGuard

    @JvmStatic
    fun markers(): Array<SelfSettings?>? = settingsGuard

    /**
     * Reads the encoded text in chunks, where the character after each chunk gives the next
     * chunk's length. It makes two passes, each with its own seed and first chunk length, and
     * fills up to 62 interned strings.
     */
    private fun decodeStrings(): Array<String> {
      val result = arrayOfNulls<String>(62)
      var count = 0
      var encoded = ""
      var length = encoded.length
      var chunk = 6
      var position = -1
      var seed = 54
      var lastBlock = false
      while (true) {
        position++
        result[count++] = decode(seed, toChars(encoded.substring(position, position + chunk)))
        position += chunk
        if (position < length) {
          chunk = encoded[position].code
          continue
        }
        if (lastBlock) {
          break
        }
        encoded = ""
        length = encoded.length
        chunk = 17
        position = -1
        seed = 47
        lastBlock = true
      }
      @Suppress("UNCHECKED_CAST")
      return result as Array<String>
    }

    /**
     * A single-character chunk gets one extra XOR with a fixed value before decode.
     */
    private fun toChars(text: String): CharArray {
      val chars = text.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x67).toChar()
      }
      return chars
    }

    /**
     * Each character is XORed with the seed combined with a key chosen by position mod 7, so the
     * keys repeat every seven characters.
     */
    private fun decode(seed: Int, chars: CharArray): String {
      for (i in chars.indices) {
        val key = when (i % 7) {
          0 -> 106
          1 -> 74
          2 -> 83
          3 -> 126
          4 -> 57
          5 -> 53
          else -> 103
        }
        chars[i] = (chars[i].code xor (seed xor key)).toChar()
      }
      return String(chars).intern()
    }
  }
}
