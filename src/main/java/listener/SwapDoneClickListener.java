/*
 * Sends clicks on the swap screen's done view to the activity's finishSelection. The listener
 * keeps no state of its own.
 */
package listener;

import android.view.View;

import com.drabedex.day.video.maker.activity.SwapPhotoActivity;

public class SwapDoneClickListener implements View.OnClickListener {
    public final SwapPhotoActivity activity;

    public SwapDoneClickListener(SwapPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishSelection();
    }
}
