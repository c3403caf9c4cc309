/*
 * Read-only result holding an avatar URL and a full path, decoded by Gson by field name.
 */
package com.dormevan.network.entity;

import java.io.Serializable;

public final class SetAvatarInfo extends Content implements Serializable {

    private String avatar_url;
    private String full_path;

    public final String getAvatar_url() {
        return avatar_url;
    }

    public final String getFull_path() {
        return full_path;
    }

}
