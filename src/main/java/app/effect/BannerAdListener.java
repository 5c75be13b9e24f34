package app.effect;

import android.app.Activity;
import android.view.View;

import com.drabedex.day.video.maker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;


/**
 * Banner of the saved-videos and swap screens: a load hides the label, a failure the banner slot too.
 */
public class BannerAdListener extends AdListener {
    public final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }
}
