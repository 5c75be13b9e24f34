package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.PhotoCropActivity;

import e3.c_2;
import e3.j_2;

    /**
     * Only c() is overridden. It hides both the layout and the label.
     */
    public class PhotoCropAdListener extends c_2 {
        public final PhotoCropActivity activity;

        public PhotoCropAdListener(PhotoCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void c(j_2 loadAdError) {
            activity.findViewById(R.id.layout).setVisibility(View.GONE);
            activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        }
    }
