/*
 * Handles the next button on the photo select screen. It checks that enough images are chosen,
 * then either shows an interstitial and opens the swap screen or, when fromPreview is set, returns
 * RESULT_OK to the caller and finishes.
 */
package app.effect;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;

import ads.AdManager;

    public class PhotoSelectNextClickListener implements View.OnClickListener {
        public final PhotoSelectActivity activity;

        public PhotoSelectNextClickListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // At least three images are needed. With exactly 2 selected, the toast shows and
            // nothing else happens.
            if ((activity.app.selectedImages.size()) <= 2) {
                Toast.makeText(activity, "Select more than 2 Images for create a video", Toast.LENGTH_LONG).show();
                return;
            }
            if (!activity.fromPreview) {
                activity.getClass();
                AdManager.getInstance().showInterstitial(activity, new PhotoSelectSwapListener(activity));
                return;
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
