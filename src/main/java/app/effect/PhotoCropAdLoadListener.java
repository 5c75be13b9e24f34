/*
 * Receives a loaded native ad for the crop screen, keeps it on the activity, and shows it in the
 * template view while hiding the placeholder label.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.PhotoCropActivity;
import com.drabedex.day.video.maker.nativead.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.TemplateStyle;

    public class PhotoCropAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
        public final PhotoCropActivity activity;

        public PhotoCropAdLoadListener(PhotoCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            // If the activity is already destroyed, destroy() is called on the object and nothing is
            // stored or shown.
            if (activity.isDestroyed()) { nativeAd.destroy(); return; }
            // Stored on the activity so the activity keeps a reference to the ad object after this
            // callback returns.
            activity.nativeAd = nativeAd;
            TemplateStyle styles = new TemplateStyle();
            activity.getClass();
            styles.background = null;
            TemplateView template = activity.findViewById(R.id.my_template);
            template.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
            // The template is made visible first, then styled, and only then bound to the ad.
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        }
    }
