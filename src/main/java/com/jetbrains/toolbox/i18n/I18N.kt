/*
 * Holds a nullable IntArray guard that the i18n helpers read and replace; on first load it becomes
 * a one-element array unless something has already set it.
 */
package com.jetbrains.toolbox.i18n

object I18N {
  private var i18nGuard: IntArray? = null

  init {
    if (getI18nGuard() == null) {
      setI18nGuard(IntArray(1))
    }
  }

  @JvmStatic
  fun setI18nGuard(guard: IntArray?) {
    i18nGuard = guard
  }

  @JvmStatic
  fun getI18nGuard(): IntArray? = i18nGuard
}
