/*
 * Single-method listener for signalling that an action is done.
 */
package com.dormevan.network.callback;

public interface ActionCallback {

    /**
     * 完成回调
     */
    void onDone();
}
