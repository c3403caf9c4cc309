/*
 * Comment page from Gson: the total count from nums and the comment entries from list.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class CommentInfo extends Content implements Serializable {

    /**
     * nums is kept as a string and is independent of commentList.size(); callers parse it to show
     * a total.
     */
    @SerializedName("nums")
    private String commentCount;
    @SerializedName("list")
    private ArrayList<CommentEntity> commentList;

    public final String getCommentCount() {
        return commentCount;
    }

    public final ArrayList<CommentEntity> getCommentList() {
        return commentList;
    }

    public final void setCommentCount(String str) {
        this.commentCount = str;
    }

    public final void setCommentList(ArrayList<CommentEntity> arrayList) {
        this.commentList = arrayList;
    }
}
