/*
 * Pairs an all value, kept as text, with a list of transaction records; both are decoded by Gson
 * by field name and are read-only.
 */
package com.dormevan.network.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class TransactionRecordInfo extends Content implements Serializable {

    private String all;
    private ArrayList<TransactionEntity> list;

    public final String getAll() {
        return all;
    }

    public final ArrayList<TransactionEntity> getList() {
        return list;
    }

}
