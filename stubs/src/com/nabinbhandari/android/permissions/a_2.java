// Stand-in for the permissions library (Permissions.check): checks the permissions and calls the handler; it never asks.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {
    public static void a(Context context, String[] permissions, String rationale, b1.f_2 handler) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                handler.k(context);
                return;
            }
        }
        handler.p();
    }
}
