/*
 * Hides the ad container and advertisement label inside the activity's dialog when an ad fails to
 * load. The views are looked up in the dialog, not in the activity layout.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


public class SinglePhotoLayoutListener extends AdListener {
    SinglePhotoEffectActivity activity;
    public SinglePhotoLayoutListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.dialog.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.dialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
