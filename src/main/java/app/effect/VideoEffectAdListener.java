/*
 * Banner callbacks for the video effect screen. They hide the placeholder label once loading ends,
 * whether or not an ad was received.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoEffectActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


    public class VideoEffectAdListener extends AdListener {
        public final VideoEffectActivity activity;

        public VideoEffectAdListener(VideoEffectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded() {
            // findViewById runs on each callback, so dTextAdvertisment must be in the current
            // layout or this throws.
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }

        /**
         * Like onAdLoaded(), this only hides the label; the banner view is left as is.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }
    }
