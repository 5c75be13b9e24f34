// Stand-in for Google Mobile Ads (the native-ad loaded wrapper): never called, as no ad fills.
package m4;

import com.google.android.gms.ads.nativead.NativeAd;

public class k40 {
    public k40(NativeAd.OnNativeAdLoadedListener listener) {
    }
}
