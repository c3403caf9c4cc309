/*
 * Receives a download's lifecycle events: state changes, progress, an error message, or
 * completion.
 */
package com.dormevan.network.download;

public interface DownloadListener {

    public void onStateChanged(int state);

    public void onProgress(long progress);

    public void onError(String errorMsg);

    public void onFinished();

}
