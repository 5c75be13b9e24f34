package com.drabedex.day.video.maker.activity;

import android.view.View;

public final class SpeedClickListener implements View.OnClickListener {

    public final VideoPhotoActivity.DurationAdapter adapter;
    public final float speed;

    public SpeedClickListener(VideoPhotoActivity.DurationAdapter adapter, float speed) {
        this.adapter = adapter;
        this.speed = speed;
    }

    /**
     * The speed is copied into app.secondsPerImage so both hold the same value, and playback then
     * resumes.
     */
    @Override
    public final void onClick(View v) {
        adapter.videoPhotoActivity.speed = speed;
        adapter.videoPhotoActivity.app.secondsPerImage = adapter.videoPhotoActivity.speed;
        adapter.notifyDataSetChanged();
        adapter.videoPhotoActivity.playback.resume();
    }

}
