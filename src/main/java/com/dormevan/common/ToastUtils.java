/*
 * Shows one short toast at a time. Each call cancels the toast held in the shared static field,
 * then builds and shows a new one.
 */
package com.dormevan.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast toast;
    public static final ToastUtils instance = new ToastUtils();

    private ToastUtils() {

    }

    @SuppressLint("ShowToast")
    public final static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        // The toast is created with empty text and then given the text, so exactly the given
        // string is shown.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setText(text);
        }
        if (toast != null) {
            toast.show();
        }
    }

}
