package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.MusicTrimActivity;

import e3.c_2;
import e3.j_2;

/**
 * Ad callback for the music trim screen.
 */
public class MusicTrimSetupListener extends c_2 {
    MusicTrimActivity activity;

    public MusicTrimSetupListener(MusicTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(j_2 loadAdError) {
        // On an error both the ad layout and its label are hidden so no empty slot is left.
        activity.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
