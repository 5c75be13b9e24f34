package app.effect;

import android.app.Activity;
import android.view.View;

import com.drabedex.day.video.maker.R;

import e3.c_2;
import e3.j_2;

/**
 * Native-ad failure on the share and progress screens: the ad layout and its label are hidden.
 */
public class NativeAdListener extends c_2 {
    public final Activity activity;

    public NativeAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void c(j_2 loadAdError) {
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
