package app.effect;

import android.app.Activity;
import android.view.View;

import com.drabedex.day.video.maker.R;

import e3.c_2;
import e3.j_2;

/**
 * Banner of the saved-videos and swap screens: a load hides the label, a failure the banner slot too.
 */
public class BannerAdListener extends c_2 {
    public final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void e() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public void c(j_2 loadAdError) {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }
}
