/*
 * Puts a loaded native ad on the start screen. It stores the ad on the activity, shows the
 * template in place of the advertisement label, and styles the template before binding the ad.
 */
package listener;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.StartActivity;
import com.drabedex.day.video.maker.nativead.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.TemplateStyle;

/**
 * Shows a loaded native ad in the start screen's template, in place of the label.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final StartActivity activity;

    public NativeAdLoadedListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // If the screen was destroyed while the ad loaded, the ad is destroyed at once and no view
        // is touched, so a dead activity never holds it.
        if (activity.isDestroyed()) { nativeAd.destroy(); return; }
        activity.nativeAd = nativeAd;
        TemplateView template = activity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setStyles(new TemplateStyle());
        template.setNativeAd(nativeAd);
    }
}
