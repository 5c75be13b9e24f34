/*
 * Click handler that passes a click to the video preview activity's onBackPressed, taking the same
 * path as the system back key.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.VideoPhotoActivity;

    public class VideoPhotoBackClickListener implements View.OnClickListener {
        public final VideoPhotoActivity activity;

        public VideoPhotoBackClickListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }
