/*
 * Formats nullable doubles as strings in two ways. One uses a fixed number of decimals built into
 * a DecimalFormat pattern; the other uses plain notation with up to six decimals. A null input
 * yields a zero string in both.
 */
package com.dormevan.common.util

import java.math.BigDecimal
import java.text.DecimalFormat

object AmountUtil {
    private val TAG = AmountUtil::class.java.simpleName

    fun formatWithPrecision(number: Double?, precision: Int): String {
        val buffer = StringBuffer()
        // Example: precision 2 builds "#0.00" for a number, so 3.14159 formats as "3.14". For null
        // the pattern text "0.00" is returned as is.
        buffer.append(
            if (number == null) {
                "0"
            } else {
                "#0"
            }
        )
        if (1 <= precision) {
            buffer.append(".")
            repeat(precision) {
                buffer.append("0")
            }
        }
        if (number == null) {
            return buffer.toString()
        }

        return try {
            val decimalFormat = DecimalFormat(buffer.toString())
            decimalFormat.format(number)
        } catch (e: Exception) {
            number.toString()
        }
    }

    fun formatPlain(number: Double?): String {
        if (number == null) {
            return "0"
        }
        return try {
            val decimalFormat = DecimalFormat("##################0.######")
            // BigDecimal holds the double's exact value, and the long pattern prints it without an
            // exponent, rounding beyond six decimals.
            decimalFormat.format(BigDecimal(number))
        } catch (e: Exception) {
            "0"
        }
    }
}
