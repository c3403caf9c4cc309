// Stand-in for kongqw's permissions library (com.kongqw.permissionslibrary): OnRequestPermissionsListener.
package com.kongqw.permissionslibrary.listener;

import java.util.ArrayList;

/** Told whether all asked permissions are granted, or which ones are still missing. */
public interface OnRequestPermissionsListener {
    void onPermissionsAuthorized(int requestCode, ArrayList<String> permissions);

    void onPermissionsNoAuthorization(int requestCode, ArrayList<String> lacksPermissions);
}
