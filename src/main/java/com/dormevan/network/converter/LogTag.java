/*
 * Exposes one fixed log tag, the simple class name of GsonResponseBodyConverter.
 */
package com.dormevan.network.converter;

/**
 * description : 日志TAG
 */
public final class LogTag {

    private static final String TAG = GsonResponseBodyConverter.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }
}
