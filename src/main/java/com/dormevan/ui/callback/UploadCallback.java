/*
 * Notifies a listener that a file is ready and of its upload key.
 */
package com.dormevan.ui.callback;

import java.io.File;

public interface UploadCallback {

    void onFileReady(File file);

    void onUploaded(String key, File file);

}
