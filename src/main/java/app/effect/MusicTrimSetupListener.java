/*
 * Hides the activity's ad container and its advertisement label when an ad fails to load, so no
 * empty ad space stays on screen. It holds only the activity passed to its constructor.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.MusicTrimActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


public class MusicTrimSetupListener extends AdListener {
    MusicTrimActivity activity;

    public MusicTrimSetupListener(MusicTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
