/*
 * Groups an action, a follow_uid and a token for one follow request; all three are plain strings
 * with no defaults, so any field left unset stays null.
 */
package com.dormevan.network.body;

public final class FollowBody {
    private String action;
    private String follow_uid;
    private String token;

    public final String getAction() {
        return this.action;
    }

    public final String getFollow_uid() {
        return this.follow_uid;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setFollow_uid(String follow_uid) {
        this.follow_uid = follow_uid;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
