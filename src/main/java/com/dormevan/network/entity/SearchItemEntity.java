/*
 * Holds one search result decoded by Gson: album and uploader details, counts, purchase and free
 * flags, and price, gold and coupon data, all received as strings. Every field has a setter. Only
 * duration also has a numeric view, through TextHelper.parseLong, next to its raw text. Most
 * fields take their JSON key from their own name, while gold and is_ticket are renamed to coin and
 * isUseCoupon.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;
import com.dormevan.common.util.TextHelper;

import java.io.Serializable;

public class SearchItemEntity extends Content implements Serializable {


    private String album_id;
    private String album_title;
    private String avatar_url;
    private String blockchain_url;
    private String browse;
    private String cover_url;
    private String create_at;
    private String free_nums;
    /**
     * isbuy and is_buy below come from two different keys and are stored separately; getIsbuy and
     * is_buy() read different fields, and setting one leaves the other unchanged.
     */
    private String isbuy;
    /**
     * Like the flags, free_nums and nums stay as text, and nothing here compares or parses them.
     */
    private String isfree;
    private String nickname;
    private String nums;
    private String type;
    private String uid;
    private String upload;
    private String is_buy;

    /**
     * Kept as text. getDuration and getDuration_2 both read this one field, so setDuration changes
     * what each of them returns.
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("ticket")
    private String ticket;

    @SerializedName("price")
    private String price;

    /**
     * The gold key fills coin, apart from price, which keeps its own key.
     */
    @SerializedName("gold")
    private String coin;

    /**
     * Although the key is is_ticket, the field is isUseCoupon, and its getter isUseCoupon()
     * returns the raw string, not a boolean; ticket above is a separate value.
     */
    @SerializedName("is_ticket")
    private String isUseCoupon;

    public final String getAlbum_id() {
        return album_id;
    }

    public final void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public final String getAlbum_title() {
        return album_title;
    }

    public final void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public final String getAvatar_url() {
        return avatar_url;
    }

    public final void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public final String getBlockchain_url() {
        return blockchain_url;
    }

    public final void setBlockchain_url(String blockchain_url) {
        this.blockchain_url = blockchain_url;
    }

    public final String getBrowse() {
        return browse;
    }

    public final void setBrowse(String browse) {
        this.browse = browse;
    }

    public final String getCover_url() {
        return cover_url;
    }

    public final void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public final String getCreate_at() {
        return create_at;
    }

    public final void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public final String getFree_nums() {
        return free_nums;
    }

    public final void setFree_nums(String free_nums) {
        this.free_nums = free_nums;
    }

    public final String getIsbuy() {
        return isbuy;
    }

    public final void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public final String getIsfree() {
        return isfree;
    }

    public final void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getNums() {
        return nums;
    }

    public final void setNums(String nums) {
        this.nums = nums;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getUpload() {
        return upload;
    }

    public final void setUpload(String upload) {
        this.upload = upload;
    }

    public final String is_buy() {
        return is_buy;
    }

    public final void set_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    // Parses the raw duration using the helper's default fallback value
    public final long getDuration() {
        // The parse runs on every call and nothing is cached, so each call reflects the latest
        // setDuration.
        return TextHelper.INSTANCE.parseLong(duration);
    }

    /**
     * Returns the unparsed text, for callers that need the value exactly as received.
     */
    public final String getDuration_2() {
        return duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final String getTicket() {
        return ticket;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final String getPrice() {
        return price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getCoin() {
        return coin;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final String isUseCoupon() {
        return isUseCoupon;
    }

    public final void setUseCoupon(String useCoupon) {
        isUseCoupon = useCoupon;
    }

}
