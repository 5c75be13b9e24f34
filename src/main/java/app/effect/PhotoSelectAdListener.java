package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.PhotoSelectActivity;

import e3.c_2;
import e3.j_2;

    public class PhotoSelectAdListener extends c_2 {
        public final PhotoSelectActivity activity;

        public PhotoSelectAdListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        /**
         * Both callbacks hide the label. c() also hides the banner container.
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
