/*
 * Banner-ad callbacks for the photo select screen. They remove the placeholder label once loading
 * ends, and drop the whole banner container when no ad arrives.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.PhotoSelectActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


    public class PhotoSelectAdListener extends AdListener {
        public final PhotoSelectActivity activity;

        public PhotoSelectAdListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        /**
         * Both callbacks hide the label. onAdFailedToLoad() also hides the banner container.
         */
        @Override
        public void onAdLoaded() {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }

        /**
         * Setting dAdBanner to GONE, unlike INVISIBLE, also frees its space in the layout.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
            activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
        }
    }
