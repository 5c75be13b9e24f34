// Stand-in for the permissions library (PermissionHandler): onGranted() runs when all are granted, onDenied() when not.
package com.nabinbhandari.android.permissions;

import android.content.Context;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context) {
    }
}
