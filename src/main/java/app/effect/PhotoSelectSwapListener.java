/*
 * Runs after the interstitial started from the next button has finished. It opens
 * SwapPhotoActivity without finishing the select screen, which stays on the back stack.
 */
package app.effect;

import android.content.Intent;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;
import com.drabedex.day.video.maker.activity.SwapPhotoActivity;

import ads.AdManager;

    public class PhotoSelectSwapListener implements AdManager.AdCallback {
        public final PhotoSelectActivity activity;

        public PhotoSelectSwapListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onComplete() {
            activity.startActivity(new Intent(activity, SwapPhotoActivity.class));
        }
    }
