/*
 * Wraps a list of ApplicationQuality levels; data-class equality compares the lists element by
 * element, in order.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationQuality

data class SelfUpdateFilter(val levels: List<ApplicationQuality>)
