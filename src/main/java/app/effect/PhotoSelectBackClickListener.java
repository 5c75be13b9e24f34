/*
 * Click handler that routes any click on its view to the activity's onBackPressed, so it takes the
 * same path as the system back key.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;

    public class PhotoSelectBackClickListener implements View.OnClickListener {
        public final PhotoSelectActivity activity;

        public PhotoSelectBackClickListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }
