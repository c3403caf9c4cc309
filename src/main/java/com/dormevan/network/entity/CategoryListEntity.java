/*
 * Wraps a list of CategoryEntity under the JSON key list; the getter returns the stored list,
 * which may be null.
 */
package com.dormevan.network.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryListEntity extends Content implements Serializable {

    private ArrayList<CategoryEntity> list;

    public final ArrayList<CategoryEntity> getList() {
        return list;
    }

    public final void setList(ArrayList<CategoryEntity> arrayList) {
        this.list = arrayList;
    }
}
