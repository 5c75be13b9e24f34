// Stand-in for Play Core (ReviewManager): holds the review service (i) and the main-thread handler (j).
package m4;

import android.os.Handler;
import android.os.Looper;

public class kv0 {
    public final Object i;
    public final Object j = new Handler(Looper.getMainLooper());

    public kv0(i6.f_2 service) {
        this.i = service;
    }
}
