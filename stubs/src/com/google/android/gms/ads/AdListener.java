// Stand-in for Google Mobile Ads (AdListener): the callbacks a banner or native loader reports to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    // Never happens here: no ad fills.
    public void onAdLoaded() {
    }
}
