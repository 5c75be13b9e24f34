/*
 * Bottom sheet callback for the video-photo screen; sliding is ignored and only state changes act.
 */
package com.drabedex.day.video.maker.activity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Pauses video playback when the bottom sheet callback reports STATE_EXPANDED.
 */
public final class VideoPhotoSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final VideoPhotoActivity activity;

    public VideoPhotoSheetCallback(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSlide() {
    }

    @Override
    public final void onStateChanged(int bottomsheetState) {
        if (bottomsheetState == BottomSheetBehavior.STATE_EXPANDED) {
            // Checking paused first keeps pause() from being called on playback that is already
            // paused, for example when the sheet expands again.
            if (!activity.playback.paused) {
                activity.playback.pause();
            }
        }
    }
}
