/*
 * Sends clicks on the swap screen's back view to the activity's onBackPressed, so they act like
 * the system back key.
 */
package listener;

import android.view.View;

import com.drabedex.day.video.maker.activity.SwapPhotoActivity;

public class SwapBackClickListener implements View.OnClickListener {
    public final SwapPhotoActivity activity;

    public SwapBackClickListener(SwapPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
