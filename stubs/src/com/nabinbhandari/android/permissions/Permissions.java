// Stand-in for the permissions library (Permissions.check): checks the permissions and calls the handler; it never asks.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class Permissions {
    public static void check(Context context, String[] permissions, String rationale, PermissionHandler handler) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                handler.onDenied(context);
                return;
            }
        }
        handler.onGranted();
    }
}
