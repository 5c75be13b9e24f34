/*
 * Click handler that calls hideEditors first and only then makes the activity's frame view
 * visible, so the frame view ends up shown.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

public class SinglePhotoOptionListener implements View.OnClickListener{
    SinglePhotoEffectActivity activity;
    public SinglePhotoOptionListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.hideEditors();
        activity.frameView.setVisibility(View.VISIBLE);
    }
}
