package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

import e3.c_2;
import e3.j_2;

    public class SinglePhotoAdListener extends c_2 {
        public final SinglePhotoEffectActivity activity;

        public SinglePhotoAdListener(SinglePhotoEffectActivity activity) {
            this.activity = activity;
        }

        /**
         * Both overridden callbacks hide only the label; the rest of the layout stays visible.
         */
        @Override
        public void e() {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }

        @Override
        public void c(j_2 loadAdError) {
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }
    }
