/*
 * Starts video creation from the preview screen. It hides both lists and shows an interstitial,
 * then stops preview playback, starts CreateVideoService and moves to ProgressActivity.
 */
package app.effect;

import android.content.Intent;
import android.view.View;

import com.drabedex.day.video.maker.activity.ProgressActivity;
import com.drabedex.day.video.maker.activity.VideoPhotoActivity;
import com.drabedex.day.video.maker.service.CreateVideoService;

import ads.AdManager;

    public class VideoPhotoCreateClickListener implements View.OnClickListener {
        public final VideoPhotoActivity activity;

        public VideoPhotoCreateClickListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.animationRecycler.setVisibility(View.GONE);
            activity.frameRecycler.setVisibility(View.GONE);
            AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
                @Override
                public final void onComplete() {
                    // Removing the playback runnable stops the preview loop, so it no longer posts
                    // work to a screen that is about to finish.
                    activity.handler.removeCallbacks(activity.playback);
                    activity.startService(new Intent(activity, CreateVideoService.class));
                    // VideoMaker=true goes to ProgressActivity as an extra. CLEAR_TOP removes the
                    // activities above an existing ProgressActivity instead of stacking a new one.
                    Intent intent = new Intent(activity.app, ProgressActivity.class);
                    intent.putExtra("VideoMaker", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
    }
