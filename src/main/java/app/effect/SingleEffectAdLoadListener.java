/*
 * Takes a loaded native ad for the single-photo effect screen, keeps it on the activity, and shows
 * it in the template inside the activity's dialog.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;
import com.drabedex.day.video.maker.nativead.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.TemplateStyle;

    public class SingleEffectAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
        public final SinglePhotoEffectActivity activity;

        public SingleEffectAdLoadListener(SinglePhotoEffectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            // If the activity is already destroyed, destroy() is called and nothing is stored or shown.
            if (activity.isDestroyed()) { nativeAd.destroy(); return; }
            activity.nativeAd = nativeAd;
            TemplateStyle styles = new TemplateStyle();
            activity.getClass();
            styles.background = null;
            // The template and label are looked up in activity.dialog, not in the activity layout.
            // The dialog must already have its content set, or findViewById returns null and this
            // throws.
            TemplateView template = activity.dialog.findViewById(R.id.my_template);
            template.setVisibility(View.VISIBLE);
            activity.dialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
            // Styles are applied before the ad is bound to the template.
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        }
    }
