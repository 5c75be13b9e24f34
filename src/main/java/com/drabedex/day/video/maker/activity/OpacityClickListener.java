package com.drabedex.day.video.maker.activity;

import android.view.View;

public final class OpacityClickListener implements View.OnClickListener {

    public final VideoPhotoActivity.DurationAdapter holder;
    public final float opacity;

    public OpacityClickListener(VideoPhotoActivity.DurationAdapter holder, float opacity) {
        this.holder = holder;
        this.opacity = opacity;
    }

    /**
     * Despite the class and field names, the value is applied as playback speed. It is copied into
     * app.secondsPerImage so both hold the same value, and playback then resumes.
     */
    @Override
    public final void onClick(View v) {
        holder.videoPhotoActivity.speed = opacity;
        holder.videoPhotoActivity.app.secondsPerImage = holder.videoPhotoActivity.speed;
        holder.notifyDataSetChanged();
        holder.videoPhotoActivity.playback.resume();
    }

}
