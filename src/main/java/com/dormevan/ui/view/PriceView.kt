/*
 * Renders a price as styled text in which the currency symbol, the integer part and the point plus
 * fraction each get their own color and pixel size. Styling comes from XML attributes read once at
 * construction, and a preview price is then rendered. Callers then call setPrice, which formats
 * the number, splits it at the point and builds a new spannable for the configured symbol
 * position. setTextColor replaces all three colors, but only spannables built afterwards use them.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.common.util.PriceFormatter
import com.dormevan.common.util.TextHelper
import com.dormevan.ui.R

/**
 * 优化显示价格的span
 */

class PriceView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Chosen from the attribute by matching SymbolType codes, and decides which of the three
     * layouts setPrice builds.
     */
    private var symbolType = SymbolType.NONE
    /**
     * All three sizes are pixels, because getDimension returns pixels and each AbsoluteSizeSpan is
     * built with dip set to false.
     */
    private var symbolTextSize = 0 // 货币符号文本大小
    private var mainPriceTextSize = 0 // 主要价格文本大小
    private var subPriceTextSize = 0 // 次要价格文本大小
    /**
     * Passed to PriceFormatter.formatPrice, and stays 0 unless the attribute sets it.
     */
    private var decimalPrecision = 0
    /**
     * When true, the already formatted text is parsed back to a Double and passed through
     * PriceFormatter.formatRounded.
     */
    private var rounding = false
    private var symbolTextColor = Color.WHITE // 货币符号文本颜色
    private var mainPriceTextColor = Color.WHITE // 整数部分字体颜色
    private var subPriceTextColor = Color.WHITE // 小数部分字体颜色

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // Sizes default to the view's current textSize, colors to white, precision to 0 and
        // rounding to off.
        context?.let { it ->
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.PriceView)
            typedArray?.run {
                // getInt returns the NONE code when the attribute is absent.
                val symbolType = getInt(
                        R.styleable.PriceView_price_view_symbol,
                        SymbolType.NONE.code()
                )
                // Codes 0, 1 and 2 map to NONE, BEFORE and AFTER, and any other value falls back
                // to NONE.
                this@PriceView.symbolType = when (symbolType) {
                    SymbolType.BEFORE.code() -> {
                        SymbolType.BEFORE
                    }
                    SymbolType.AFTER.code() -> {
                        SymbolType.AFTER
                    }
                    SymbolType.NONE.code() -> {
                        SymbolType.NONE
                    }
                    else -> {
                        SymbolType.NONE
                    }
                }

                symbolTextSize = getDimension(
                        R.styleable.PriceView_price_view_symbol_text_size,
                        this@PriceView.textSize
                ).toInt()
                symbolTextColor =
                        getColor(R.styleable.PriceView_price_view_symbol_text_color, Color.WHITE)

                mainPriceTextSize = getDimension(
                        R.styleable.PriceView_price_view_main_price_text_size,
                        this@PriceView.textSize
                ).toInt()
                mainPriceTextColor = getColor(
                        R.styleable.PriceView_price_view_main_price_text_color,
                        Color.WHITE
                )

                subPriceTextSize = getDimension(
                        R.styleable.PriceView_price_view_sub_price_text_size,
                        this@PriceView.textSize
                ).toInt()
                subPriceTextColor = getColor(
                        R.styleable.PriceView_price_view_sub_price_text_color,
                        Color.WHITE
                )
                decimalPrecision =
                        getInt(R.styleable.PriceView_price_view_decimal_precision, 0)
                rounding =
                        getBoolean(R.styleable.PriceView_price_view_rounding, false)
                // This must stay after every field above is read, because setPrice formats and
                // styles with those fields; with no preview attribute it passes 0.0 to the
                // formatter.
                setPrice(getFloat(R.styleable.PriceView_price_view_preview_price, 0f).toDouble())
                // Recycled only after the last attribute read, since the TypedArray may not be
                // used once recycled.
                recycle()
            }
        }
    }

    /**
     * Always replaces the whole text with a new SpannableStringBuilder, so spans from an earlier
     * call never survive; a null price goes straight to PriceFormatter.formatPrice.
     */
    fun setPrice(price: Double?) {
        // 转换精度
        var formattedPrice: String = PriceFormatter.formatPrice(price, decimalPrecision)
        // 尝试四舍五入
        if (rounding) {
            formattedPrice =
                    PriceFormatter.formatRounded(formattedPrice.toDouble())
        }
        val decimalSplitLabel = "."
        val decimalArray = formattedPrice.split(decimalSplitLabel)
        // Split yields one part when the text has no point and two or more when it has one, so
        // comparing against the label's length of 1 tests for at least one point. "12.50" gives
        // ["12", "50"] and hasDecimal true, while "12" gives ["12"] and false.
        val hasDecimal = decimalSplitLabel.length < decimalArray.size
        val mainPrice = decimalArray.getOrNull(0) ?: ""
        // Only the part after the first point is kept, so any further point and its digits are
        // dropped.
        val subPrice = if (hasDecimal) (decimalArray.getOrNull(1) ?: "") else ""
        // All three branches lay the pieces out back to back and compute each span range as the
        // previous range's end plus the piece's length, so the ranges must be kept in step with
        // the content string if a piece is added or reordered.
        when (symbolType) {
            // The symbol comes from TextHelper.getYen(), and its spans cover that string's full
            // length. If it is one character, "12.50" becomes symbol 0..1, integer 1..3, point
            // 3..4 and fraction 4..6.
            SymbolType.BEFORE -> {
                // 货币符号位于前面
                val yenSign = TextHelper.getYen()
                // 货币符号start
                val symbolSignStart = 0
                // 货币符号end
                val symbolSignEnd = symbolSignStart + yenSign.length
                // 主要价格start
                val mainPriceStart = symbolSignEnd
                // 主要价格end
                val mainPriceEnd = mainPriceStart + mainPrice.length

                // 小数点start
                val subPriceStart = mainPriceEnd
                // 小数点end
                val subPriceEnd = subPriceStart + (if (hasDecimal) decimalSplitLabel else
                    "").length

                // 小数部分start
                val twoDigitsStart = subPriceEnd
                // 小数部分end
                val twoDigitsEnd = twoDigitsStart + (if (hasDecimal) subPrice else "").length
                // Without a point, the point and fraction ranges are empty (start equals end), so
                // their spans cover no characters.
                val content =
                        "$yenSign$mainPrice${if (hasDecimal) decimalSplitLabel else ""}${
                            if (hasDecimal) subPrice else ""
                        }"
                val spannable = SpannableStringBuilder(content)
                // Span flags only matter if text is later inserted at a span edge; here the
                // content is set once and rebuilt on the next call.
                spannable.setSpan(
                        ForegroundColorSpan(symbolTextColor),
                        symbolSignStart,
                        symbolSignEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 货币符号颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(symbolTextSize, false),
                        symbolSignStart,
                        symbolSignEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 货币符号大小
                spannable.setSpan(
                        ForegroundColorSpan(mainPriceTextColor),
                        mainPriceStart,
                        mainPriceEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 主要价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(mainPriceTextSize, false),
                        mainPriceStart,
                        mainPriceEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 主要价格大小
                spannable.setSpan(
                        ForegroundColorSpan(subPriceTextColor),
                        subPriceStart,
                        subPriceEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 小数点价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(subPriceTextSize, false),
                        subPriceStart,
                        subPriceEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 小数点价格大小
                // The fraction shares the point's color and size, so the point and digits read as
                // one smaller piece.
                spannable.setSpan(
                        ForegroundColorSpan(subPriceTextColor),
                        twoDigitsStart,
                        twoDigitsEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )// 小数点后价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(subPriceTextSize, false),
                        twoDigitsStart,
                        twoDigitsEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 小数点后价格大小
                // Assigning text replaces whatever was shown before, including the preview price
                // set at construction.
                text = spannable
            }
            // Same layout without a symbol: "12.50" gives integer 0..2, point 2..3 and fraction
            // 3..5.
            SymbolType.NONE -> {
                // 主要价格start
                val mainPriceStart = 0
                // 主要价格end
                val mainPriceEnd = mainPriceStart + mainPrice.length
                // 小数点start
                val subPriceStart = mainPriceEnd
                // 小数点end
                val subPriceEnd = subPriceStart + (if (hasDecimal) decimalSplitLabel else
                    "").length
                // 小数部分start
                val twoDigitsStart = subPriceEnd
                // 小数部分end
                val twoDigitsEnd = twoDigitsStart + (if (hasDecimal) subPrice else "").length
                val content =
                        "$mainPrice${if (hasDecimal) decimalSplitLabel else ""}${
                            if (hasDecimal) subPrice else ""
                        }"
                val spannable = SpannableStringBuilder(content)
                spannable.setSpan(
                        ForegroundColorSpan(mainPriceTextColor),
                        mainPriceStart,
                        mainPriceEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 主要价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(mainPriceTextSize, false),
                        mainPriceStart,
                        mainPriceEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 主要价格大小
                // Unlike the other two branches, the point here takes the integer color while
                // still using the fraction size.
                spannable.setSpan(
                        ForegroundColorSpan(mainPriceTextColor),
                        subPriceStart,
                        subPriceEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 小数点价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(subPriceTextSize, false),
                        subPriceStart,
                        subPriceEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 小数点价格大小
                spannable.setSpan(
                        ForegroundColorSpan(subPriceTextColor),
                        twoDigitsStart,
                        twoDigitsEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )// 小数点后价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(subPriceTextSize, false),
                        twoDigitsStart,
                        twoDigitsEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 小数点后价格大小
                text = spannable
            }
            // The symbol is the literal 元 appended after the fraction, so its range is one
            // character starting where the fraction ends: "12.5" gives integer 0..2, point 2..3,
            // fraction 3..4 and symbol 4..5.
            SymbolType.AFTER -> {
                // 主要价格start
                val mainPriceStart = 0
                // 主要价格end
                val mainPriceEnd = mainPriceStart + mainPrice.length
                // 小数点start
                val subPriceStart = mainPriceEnd
                // 小数点end
                val subPriceEnd = subPriceStart + (if (hasDecimal) decimalSplitLabel else
                    "").length
                // 小数部分start
                val twoDigitsStart = subPriceEnd
                // 小数部分end
                val twoDigitsEnd = twoDigitsStart + (if (hasDecimal) subPrice else "").length
                // 货币符号start
                val symbolSignStart = twoDigitsEnd
                // 货币符号end
                val symbolSignEnd = symbolSignStart + 1
                // symbolSignEnd assumes the appended symbol is exactly one character, so changing
                // the literal means changing that length too.
                val content =
                        "$mainPrice${if (hasDecimal) decimalSplitLabel else ""}${
                            if (hasDecimal) subPrice else
                                ""
                        }元"
                val spannable = SpannableStringBuilder(content)
                spannable.setSpan(
                        ForegroundColorSpan(mainPriceTextColor),
                        mainPriceStart,
                        mainPriceEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 主要价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(mainPriceTextSize, false),
                        mainPriceStart,
                        mainPriceEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 主要价格大小
                spannable.setSpan(
                        ForegroundColorSpan(subPriceTextColor),
                        subPriceStart,
                        subPriceEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 小数点价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(subPriceTextSize, false),
                        subPriceStart,
                        subPriceEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 小数点价格大小
                spannable.setSpan(
                        ForegroundColorSpan(subPriceTextColor),
                        twoDigitsStart,
                        twoDigitsEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )// 小数点后价格颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(subPriceTextSize, false),
                        twoDigitsStart,
                        twoDigitsEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 小数点后价格大小
                spannable.setSpan(
                        ForegroundColorSpan(symbolTextColor),
                        symbolSignStart,
                        symbolSignEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )// 货币符号颜色
                spannable.setSpan(
                        AbsoluteSizeSpan(symbolTextSize, false),
                        symbolSignStart,
                        symbolSignEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )// 货币符号大小
                text = spannable
            }
        }
    }

    /**
     * Sets the base color and all three span colors. The ForegroundColorSpans in the current text
     * override the base color, so the shown price changes color only after the next setPrice.
     */
    override fun setTextColor(textColor: Int) {
        // 货币符号颜色
        symbolTextColor = textColor
        // 主要价格颜色
        mainPriceTextColor = textColor
        // 小数点后面颜色
        subPriceTextColor = textColor
        super.setTextColor(textColor)
    }

    /**
     * Each code is the integer the price_view_symbol attribute must hold to pick that position;
     * readAttributes compares against code(), not the ordinal.
     */
    enum class SymbolType(private val value: Int) {
        NONE(0), // 无
        BEFORE(1), // 前面
        AFTER(2); // 后面

        fun code(): Int {
            return value
        }

    }
}
