/*
 * Hides the native-ad area of the export dialog when the ad fails to load, so the dialog shows no
 * empty slot or orphaned label. It reaches the dialog through the activity it was given.
 */
package callback;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoEffectActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


/**
 * Native-ad failure in the video export dialog: its ad layout and label are hidden.
 */
public class NativeAdListener extends AdListener {
    public final VideoEffectActivity activity;

    public NativeAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // activity.dialog must already hold the export dialog when this runs, because both views
        // are looked up inside that dialog.
        activity.dialog.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.dialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
