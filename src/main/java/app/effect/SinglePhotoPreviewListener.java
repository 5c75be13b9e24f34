/*
 * Click handler that calls hideEditors first and only then makes the activity's effect layout
 * visible, so the effect layout ends up shown.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

public class SinglePhotoPreviewListener implements View.OnClickListener{
    SinglePhotoEffectActivity activity;
    public SinglePhotoPreviewListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.hideEditors();
        activity.effectLayout.setVisibility(View.VISIBLE);
    }
}
