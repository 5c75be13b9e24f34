// Stand-in for Google Mobile Ads (BaseAdView): an empty banner slot; every load ends in no-fill.
package e3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    c_2 listener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 size) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    // loadAd: the no-fill answer comes later on the main looper, so a listener set after the call
    // still hears it.
    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.c(j_2.NO_FILL);
            }
        });
    }

    // destroy
    public void a() {
        listener = null;
    }

    // pause
    public void c() {
    }

    // resume
    public void d() {
    }
}
