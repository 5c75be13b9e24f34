/*
 * Click handler that shows the animation list and hides the frame list on the video preview
 * screen, the inverse of VideoPhotoHideClickListener.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.VideoPhotoActivity;

    public class VideoPhotoShowClickListener implements View.OnClickListener {
        public final VideoPhotoActivity activity;

        public VideoPhotoShowClickListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.animationRecycler.setVisibility(View.VISIBLE);
            activity.frameRecycler.setVisibility(View.GONE);
        }
    }
