/*
 * Hides the start screen's banner layout when the native ad fails to load. Every other ad event
 * keeps AdListener's default handling.
 */
package listener;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.StartActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


/**
 * Native-ad failure on the start screen: the ad slot is hidden.
 */
public class NativeAdListener extends AdListener {
    public final StartActivity activity;

    public NativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.findViewById(R.id.dBannerLayout).setVisibility(View.GONE);
    }
}
