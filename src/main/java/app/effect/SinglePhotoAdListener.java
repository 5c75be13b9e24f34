/*
 * Banner callbacks for the single-photo screen. Both a successful and a failed load remove the
 * placeholder label.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


    public class SinglePhotoAdListener extends AdListener {
        public final SinglePhotoEffectActivity activity;

        public SinglePhotoAdListener(SinglePhotoEffectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded() {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }

        /**
         * On a failed load only the label is hidden, and the banner view itself stays in the
         * layout.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }
    }
