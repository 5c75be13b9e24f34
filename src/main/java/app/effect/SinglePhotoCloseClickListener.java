/*
 * Click handler that finishes the single-photo effect activity directly, with no confirmation or
 * ad, returning to whatever screen lies beneath it.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

    public class SinglePhotoCloseClickListener implements View.OnClickListener {
        public final SinglePhotoEffectActivity activity;

        public SinglePhotoCloseClickListener(SinglePhotoEffectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
