package listener;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.StartActivity;

import e3.c_2;
import e3.j_2;

/**
 * Native-ad failure on the start screen: the ad slot is hidden.
 */
public class NativeAdListener extends c_2 {
    public final StartActivity activity;

    public NativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(j_2 loadAdError) {
        activity.findViewById(R.id.dBannerLayout).setVisibility(View.GONE);
    }
}
