package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoEffectActivity;

import e3.c_2;
import e3.j_2;

    /**
     * Both overridden callbacks hide the same label. Neither one touches any other view.
     */
    public class VideoEffectAdListener extends c_2 {
        public final VideoEffectActivity activity;

        public VideoEffectAdListener(VideoEffectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void e() {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }

        /**
         * Like e(), this only hides the label; the banner view is left as is.
         */
        @Override
        public void c(j_2 loadAdError) {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }
    }
