package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoPhotoActivity;

import e3.c_2;
import e3.j_2;

    public class VideoPhotoAdListener extends c_2 {
        public final VideoPhotoActivity activity;

        public VideoPhotoAdListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        /**
         * Both overridden callbacks hide the label. c() also hides the banner container.
         */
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
