/*
 * Pairs each transaction record filter with an int code 0 to 5; declaration order differs, so
 * ordinal() is not the code.
 */
package com.dormevan.network.enums;

public enum TransactionRecordType {

    //全部交易记录
    ALL(4),

    COME_IN(0),

    //返利分成
    REBATE(2),

    //充值
    RECHARGE(3),

    //提现
    WITHDRAW_CASH(5),

    //支出
    PAYMENT(1);

    private final int type;

    TransactionRecordType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
