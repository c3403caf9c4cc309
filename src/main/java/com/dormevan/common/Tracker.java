package com.dormevan.common;

/**
 * Event logging sink whose methods have empty bodies, so every call is a no-op.
 */
public final class Tracker {

    public static final Tracker instance = new Tracker();

    private Tracker() {

    }

    public final void logEvent(String event, String event2) {

    }

    public final void logError(String error, String error2) {

    }

    public final void setUserId(String userId) {

    }

}
