/*
 * When a media player is ready, sets it to loop and stores it in VideoEffectActivity's static
 * loopingPlayer field, where the activity checks it later.
 */
package com.drabedex.day.video.maker.activity;

import android.media.MediaPlayer;

public final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        VideoEffectActivity.loopingPlayer = mp;
    }
}
