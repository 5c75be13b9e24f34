package callback;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoEffectActivity;

import e3.c_2;
import e3.j_2;

/**
 * Native-ad failure in the video export dialog: its ad layout and label are hidden.
 */
public class NativeAdListener extends c_2 {
    public final VideoEffectActivity activity;

    public NativeAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(j_2 loadAdError) {
        activity.dialog.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.dialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
