/*
 * One purchasable VIP plan. Price and discount arrive as strings and are parsed to Double on each
 * read, with 0.0 given to TextHelper as the fallback.
 */
package com.dormevan.network.entity

import com.dormevan.common.util.TextHelper
import java.io.Serializable

open class VIPInfo : Content(), Serializable {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var desc: String? = null
    var time: String? = null
    var color: String? = null
    private var price: String? = null
    var cover: String? = null
    var product_id: String? = null
    private var is_discount: String? = null
    private var discount: String? = null

    /**
     * isChoice and aboutPrice have public setters, unlike the private price fields.
     */
    var isChoice: Boolean = false
    var aboutPrice: String? = null

    fun hasDiscount(): Boolean {
        return "1" == is_discount
    }

    /**
     * Parses discount whether or not hasDiscount() is true.
     */
    val discountPrice: Double
        get() = TextHelper.instance.parseDouble(discount, 0.0)

    /**
     * A function rather than a property, because the private price field already takes that name.
     */
    fun getPrice(): Double {
        return TextHelper.instance.parseDouble(price, 0.0)
    }

}
