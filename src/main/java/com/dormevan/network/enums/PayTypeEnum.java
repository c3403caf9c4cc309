/*
 * Gives each payment method two strings, a numeric code from getType and a path segment from
 * getApiPath; codes run "1" to "10" without "6".
 */
package com.dormevan.network.enums;

/**
 * description : 支付方式
 */
public enum PayTypeEnum {

    ALIPAY("1", "alibuy"),

    WE_CHAT("2", "wechatbuy"),

    OTHER("3", "ali"),

    //用户余额支付
    BALANCE("4", "balancebuy"),

    PAY_PAL("5", "paypalbuy"),

    GOOGLE_PAY("7", "googlepay"),

    BRAINTREE("8", "braintree"),

    WE_CHAT_OTHER("9", "privateWechat"),

    //优惠券购买
    USE_COUPON("10", "ticketbuy");

    private final String apiPath;

    private final String type;

    /**
     * Arguments come as (type, apiPath), the order used by the constants above, not the field
     * order.
     */
    PayTypeEnum(String type, String apiPath) {
        this.type = type;
        this.apiPath = apiPath;
    }

    public String getApiPath() {
        return apiPath;
    }

    public String getType() {
        return type;
    }
}
