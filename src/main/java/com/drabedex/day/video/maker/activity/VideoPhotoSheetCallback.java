package com.drabedex.day.video.maker.activity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Pauses video playback when the bottom sheet callback reports state 3.
 */
public final class VideoPhotoSheetCallback extends BottomSheetBehavior.c_2 {

    public final VideoPhotoActivity activity;

    public VideoPhotoSheetCallback(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(int bottomsheetState) {
        if (bottomsheetState == 3) {
            // Skips pause when playback is already paused.
            if (!activity.playback.paused) {
                activity.playback.pause();
            }
        }
    }
}
