/*
 * Carries promotion data decoded by Gson: three text strings, a document, share and download
 * links, and price, count, gratis and code values, all kept as strings with a setter for every
 * field.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PopularizeEntity extends Content implements Serializable {

    /**
     * These three fields and download carry no annotation, so Gson finds them by field name; a
     * custom naming policy would rename their keys while the annotated fields keep theirs.
     */
    private String string_one;
    private String string_two;
    private String string_three;
    /**
     * The annotation repeats the field name, so the key stays document whatever naming policy Gson
     * is given.
     */
    @SerializedName("document")
    private String document;
    /**
     * This is the only field whose key differs from its name: share_url fills shareUrl.
     */
    @SerializedName("share_url")
    private String shareUrl;
    private String download;
    /**
     * Price, count and gratis are raw text, and nothing here converts them to numbers.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("count")
    private String count;
    @SerializedName("gratis")
    private String gratis;
    @SerializedName("code")
    private String code;

    public final String getCode() {
        return code;
    }

    public final String getCount() {
        return count;
    }

    public final String getDocument() {
        return document;
    }

    public final String getDownload() {
        return download;
    }

    public final String getGratis() {
        return gratis;
    }

    public final String getPrice() {
        return price;
    }

    public final String getShareUrl() {
        return shareUrl;
    }

    public final String getString_one() {
        return string_one;
    }

    public final String getString_three() {
        return string_three;
    }

    public final String getString_two() {
        return string_two;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setDocument(String document) {
        this.document = document;
    }

    public final void setDownload(String download) {
        this.download = download;
    }

    public final void setGratis(String gratis) {
        this.gratis = gratis;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public final void setString_one(String string_one) {
        this.string_one = string_one;
    }

    public final void setString_three(String string_three) {
        this.string_three = string_three;
    }

    public final void setString_two(String string_two) {
        this.string_two = string_two;
    }

}
