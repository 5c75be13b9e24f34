/*
 * Places a loaded native ad into the template view of VideoEffectActivity's dialog and keeps the
 * ad in activity.nativeAd. The template is styled with a TemplateStyle whose background is null.
 * The advertisement label is hidden once the template is visible. If the activity is already
 * destroyed, the ad is destroyed instead and nothing is shown.
 */
package app.effect;

import android.view.View;

import ads.TemplateStyle;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoEffectActivity;
import com.drabedex.day.video.maker.nativead.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;


public final class VideoAdLoadedCallback implements NativeAd.OnNativeAdLoadedListener {
    final VideoEffectActivity activity;

    public VideoAdLoadedCallback(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        if (activity.isDestroyed()) {
            nativeAd.destroy();
        } else {
            activity.nativeAd = nativeAd;
            TemplateStyle styles = new TemplateStyle();
            styles.background = null;
            TemplateView template = activity.dialog.findViewById(R.id.my_template);
            template.setVisibility(View.VISIBLE);
            activity.dialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        }
    }
}
