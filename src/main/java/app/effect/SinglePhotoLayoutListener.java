package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

import e3.c_2;
import e3.j_2;

/**
 * Ad callback for the single-photo dialog.
 */
public class SinglePhotoLayoutListener extends c_2 {
    SinglePhotoEffectActivity activity;
    public SinglePhotoLayoutListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void c(j_2 loadAdError) {
        // On an error both the ad layout and its label are hidden so no empty slot is left.
        activity.dialog.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.dialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
