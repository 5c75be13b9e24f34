package com.drabedex.day.video.maker.activity;

import android.media.MediaPlayer;

import model.MusicTrack;

public final class DurationListener implements MediaPlayer.OnPreparedListener {
    public final MusicTrack musicTrack;

    public DurationListener(MusicTrack musicTrack) {
        this.musicTrack = musicTrack;
    }

    /**
     * Stores the prepared player's duration in the track, then stops and releases that player.
     */
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MusicTrack musicTrack = this.musicTrack;
        musicTrack.duration = mediaPlayer.getDuration();
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
