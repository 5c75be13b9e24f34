/*
 * Handles the play button after an export. It shows an interstitial through AdManager; only in the
 * completion callback is the progress dialog closed. The callback then opens ShareVideoActivity
 * with the exported file under the 'filepath' extra and finishes VideoEffectActivity.
 */
package app.effect;

import android.content.Intent;
import android.view.View;

import ads.AdManager;

import com.drabedex.day.video.maker.activity.ShareVideoActivity;
import com.drabedex.day.video.maker.activity.VideoEffectActivity;

public class VideoPlayClickListener implements View.OnClickListener{
    final String videoPath;
    final VideoEffectActivity activity;

    public VideoPlayClickListener(VideoEffectActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                // A failing dismiss is caught so that it cannot stop the move to the share screen.
                try {
                    activity.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(activity, ShareVideoActivity.class);
                intent.putExtra("filepath", videoPath);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }
}
