/*
 * Click handler that calls hideEditors first and only then makes the activity's edit layout
 * visible, so the edit layout ends up shown.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

public class SinglePhotoShowListener implements View.OnClickListener{
    SinglePhotoEffectActivity activity;
    public SinglePhotoShowListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.hideEditors();
        activity.editLayout.setVisibility(View.VISIBLE);
    }
}
