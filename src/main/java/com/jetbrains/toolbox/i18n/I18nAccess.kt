/*
 * Hands callers the package-level i18n instance as it is.
 */
package com.jetbrains.toolbox.i18n

import org.xnap.commons.i18n.I18n

fun getI18n(): I18n = i18n
