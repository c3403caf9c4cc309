/*
 * One category id and title pair, filled from JSON or by the constructor.
 */
package com.dormevan.network.entity;

import java.io.Serializable;

public final class CategoryEntity extends Content implements Serializable {

    /**
     * No annotation, so the JSON key is cate_id as written.
     */
    private String cate_id;

    private String cate_title;

    /**
     * Sets both fields at once; null is accepted for either.
     */
    public CategoryEntity(String cate_id, String cate_title) {
        this.cate_id = cate_id;
        this.cate_title = cate_title;
    }

    public final String getCate_id() {
        return cate_id;
    }

    public final String getCate_title() {
        return cate_title;
    }

    public final void setCate_id(String str) {
        this.cate_id = str;
    }

    public final void setCate_title(String str) {
        this.cate_title = str;
    }
}
