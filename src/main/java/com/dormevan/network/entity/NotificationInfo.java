/*
 * Notification list from Gson under key list, as NotificationEntity items; the getter hands back
 * the stored list, and a missing key leaves it null.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class NotificationInfo extends Content implements Serializable {

    @SerializedName("list")
    private ArrayList<NotificationEntity> notificationList;

    public final ArrayList<NotificationEntity> getNotificationList() {
        return notificationList;
    }

    public final void setNotificationList(ArrayList<NotificationEntity> arrayList) {
        this.notificationList = arrayList;
    }
}
