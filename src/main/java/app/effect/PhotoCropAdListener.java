/*
 * Ad-event listener for the crop screen. When an ad fails to load, it collapses the ad area so no
 * empty space or leftover label stays on screen.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.PhotoCropActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


    /**
     * Only onAdFailedToLoad() is overridden. It hides both the layout and the label.
     */
    public class PhotoCropAdListener extends AdListener {
        public final PhotoCropActivity activity;

        public PhotoCropAdListener(PhotoCropActivity activity) {
            this.activity = activity;
        }

        /**
         * Both views are looked up on each call, so both ids must exist in the activity's current
         * layout; otherwise findViewById returns null and this throws.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            activity.findViewById(R.id.layout).setVisibility(View.GONE);
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }
    }
