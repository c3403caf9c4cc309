package com.dormevan.common.util

import java.text.NumberFormat
import java.util.Locale

object PriceFormatter {
    /**
     * 价格格式化
     *
     * 逻辑提醒：千分位分隔符
     *
     * @param price 格式 123456
     *
     * @return 123,456
     */
    fun formatPrice(price: String?): String {
        // Null, empty or unparsable input all give "0".
        price ?: return "0"
        if (price.isEmpty()) return "0"
        // Parsing through Float keeps about seven significant digits, so long prices lose
        // precision; output uses the default locale's grouping, e.g. "123456" gives "123,456".
        val priceFloat = price.toFloatOrNull() ?: return "0"
        return NumberFormat
                .getInstance()
                .format(priceFloat)
    }

    /**
     * Plain digits with decimalPrecision places and "." as the separator, e.g. 12.5 with 2 gives
     * "12.50"; null counts as 0.
     */
    fun formatPrice(price: Double?, decimalPrecision: Int): String =
            String.format(Locale.US, "%.${decimalPrecision}f", price ?: 0.0)

    /**
     * Rounds half up to a whole number, e.g. 12.5 gives "13".
     */
    fun formatRounded(price: Double): String = Math.round(price).toString()
}
