/*
 * Banner callbacks for the video preview screen. The placeholder label goes away either way, and a
 * failed load also removes the banner container from the layout.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoPhotoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


    public class VideoPhotoAdListener extends AdListener {
        public final VideoPhotoActivity activity;

        public VideoPhotoAdListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        /**
         * Both overridden callbacks hide the label. onAdFailedToLoad() also hides the banner container.
         */
        @Override
        public void onAdLoaded() {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
            // GONE also frees the banner's space, so the rest of the screen can take it.
            activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
        }
    }
