/*
 * Holds a comment, a discover id, an optional reply uid and a token. Gson maps three Java names to
 * other JSON keys: comment to content, discoverId to accessory_id and replyUid to to_uid, while
 * token keeps its own name.
 */
package com.dormevan.network.body;

import com.google.gson.annotations.SerializedName;

public final class SubmitCommentBody {

    @SerializedName(value = "content")
    private String comment;
    @SerializedName(value = "accessory_id")
    private String discoverId;
    private String token;
    /**
     * Left null when not set; Gson omits null fields by default, so the to_uid key is then absent
     * from the JSON.
     */
    @SerializedName(value = "to_uid")
    private String replyUid;

    public final String getComment() {
        return this.comment;
    }

    public final String getDiscoverId() {
        return this.discoverId;
    }

    public final String getReplyUid() {
        return this.replyUid;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setDiscoverId(String discoverId) {
        this.discoverId = discoverId;
    }

    public final void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
