// Stand-in for the permissions library (PermissionHandler): p() runs when all are granted, k() when not.
package b1;

import android.content.Context;

public abstract class f_2 {
    public abstract void p();

    public void k(Context context) {
    }
}
