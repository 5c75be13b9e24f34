// Stand-in for Google Mobile Ads (AdLoader): a native-ad load ends in no-fill, told to the failure listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {
    final l3.e3_2 loader;

    public AdLoader(Context context, l3.e3_2 loader) {
        this.loader = loader;
    }

    public void loadAd(AdRequest request) {
        l3.w3_2 failure = loader.a;
        if (failure != null) {
            new Handler(Looper.getMainLooper()).post(() -> failure.a.onAdFailedToLoad(LoadAdError.NO_FILL));
        }
    }
}
