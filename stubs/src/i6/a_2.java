// Stand-in for Play Core (ReviewInfo): never made, as no review is available.
package i6;

import android.app.PendingIntent;

public abstract class a_2 {
    public abstract PendingIntent b();
}
