// Stand-in for Google Mobile Ads (the AdListener wrapper of a loader): wraps an AdListener.
package l3;

import com.google.android.gms.ads.AdListener;

public class w3_2 {
    public final AdListener a;

    public w3_2(AdListener listener) {
        this.a = listener;
    }
}
