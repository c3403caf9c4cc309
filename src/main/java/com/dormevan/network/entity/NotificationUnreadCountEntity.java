/*
 * Holds an unread-notification summary decoded by Gson: the avatar and id of the latest notifying
 * user, and an unread count kept as the raw string it arrives in.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class NotificationUnreadCountEntity extends Content implements Serializable {

    @SerializedName("logo_url")
    private String lastNotificationUserAvatar;

    @SerializedName("uid")
    private String lastNotificationUserId;

    /**
     * Stored as text with no setter; only getUnreadCount reads it, converting it on each call.
     */
    @SerializedName("count")
    private String unreadCount;

    public final String getLastNotificationUserAvatar() {
        return lastNotificationUserAvatar;
    }

    public final void setLastNotificationUserAvatar(String lastNotificationUserAvatar) {
        this.lastNotificationUserAvatar = lastNotificationUserAvatar;
    }

    public final String getLastNotificationUserId() {
        return lastNotificationUserId;
    }

    public final void setLastNotificationUserId(String lastNotificationUserId) {
        this.lastNotificationUserId = lastNotificationUserId;
    }

    /**
     * Returns 0 when the value is null or not a plain whole number. "7" gives 7, while "abc" or "
     * 7" makes parseInt throw, so the stack trace is printed and 0 comes back.
     */
    public final int getUnreadCount() {
        int unreadCountInt = 0;
        try {
            if (unreadCount != null) {
                unreadCountInt = Integer.parseInt(unreadCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadCountInt;
    }

}
