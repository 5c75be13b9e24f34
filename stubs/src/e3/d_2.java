// Stand-in for Google Mobile Ads (AdLoader): a native-ad load ends in no-fill, told to the failure listener.
package e3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d_2 {
    final l3.e3_2 loader;

    public d_2(Context context, l3.e3_2 loader) {
        this.loader = loader;
    }

    // loadAd
    public void a(e_2 request) {
        l3.w3_2 failure = loader.a;
        if (failure != null) {
            new Handler(Looper.getMainLooper()).post(() -> failure.a.c(j_2.NO_FILL));
        }
    }
}
