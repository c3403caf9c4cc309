package com.dormevan.common.util

import java.text.NumberFormat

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
}
