/*
 * Holds the strings for a profile update: avatar_url, nickname, sex and token. There are no
 * defaults or checks, so each field stays null until set, and values such as sex are passed on
 * exactly as the caller gives them.
 */
package com.dormevan.network.body;

public final class UpdateUserInfoBody {
    private String avatar_url;
    private String nickname;
    private String sex;
    private String token;

    public final String getAvatar_url() {
        return this.avatar_url;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getSex() {
        return this.sex;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setSex(String sex) {
        this.sex = sex;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
