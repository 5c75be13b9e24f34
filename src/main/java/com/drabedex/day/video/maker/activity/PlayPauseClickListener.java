/*
 * Toggles the single-photo preview: the player's stopped flag decides whether this click starts or
 * stops it, so one button serves both.
 */
package com.drabedex.day.video.maker.activity;

import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {

    public final SinglePhotoEffectActivity activity;

    public PlayPauseClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.previewPlayer.stopped) {
            activity.previewPlayer.startPreview();
        } else {
            activity.previewPlayer.stopPreview();
        }
    }
}
