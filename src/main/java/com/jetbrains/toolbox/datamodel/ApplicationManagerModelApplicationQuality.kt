/*
 * Defines a serializable quality level and a shared default instance. The order field comes from
 * the order_value key and must be present; description and name become empty when absent. The
 * default's name is read from a string table that is split into lines.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplicationManagerModelApplicationQuality(
  val description: String = "",
  val name: String = "",
  @SerialName(value = "order_value") val order: Int,
) {
  companion object {

    /**
     * This works even though encodedStrings is declared later, because a const val is a
     * compile-time constant rather than initialized in declaration order.
     */
    private val strings: Array<String> = decodeStrings()

    @JvmStatic
    val default = ApplicationManagerModelApplicationQuality(description = "",
                                                            name = strings[7],
                                                            order = 10000)

    private fun decodeStrings(): Array<String> = encodedStrings.lines().toTypedArray()

    // String table, one entry per line
    private const val encodedStrings = """
9I'jY
3Ub]BFPY
f

I&EE3?HIX3EMfFPn3:CP,:HJ3]T"]ELGJX
2>K*KM>f
36E*CIEf.S*I
3?CN&MGJX
3:CP,X
3WR3SI*ENHVfBN3C[f
3EI2NFEf
MGBPJn
3:M2LFEMf
M3(NfFPn3:CP,:HJ3]T"]ELGJX
f
]*ENHI&KEI>f
f
INJ22
JIA0XHE]T.I&,HFXfBHJTn
I'RC[DBOC[*.NBP_]&MGC$
3DbF(E[T3]Q)]SBSR}
Nb_]T3P[TI+,NCY
"""
  }
}
