/*
 * Click handler that swaps the animation list out for the frame list on the video preview screen,
 * the inverse of VideoPhotoShowClickListener.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.VideoPhotoActivity;

    public class VideoPhotoHideClickListener implements View.OnClickListener {
        public final VideoPhotoActivity activity;

        public VideoPhotoHideClickListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.animationRecycler.setVisibility(View.GONE);
            activity.frameRecycler.setVisibility(View.VISIBLE);
        }
    }
