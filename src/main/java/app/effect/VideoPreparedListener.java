/*
 * Mutes the effect preview once its MediaPlayer is prepared and seeks the activity's video view to
 * the start. The player is saved in VideoEffectActivity's static loopingPlayer field.
 */
package app.effect;

import android.media.MediaPlayer;

import com.drabedex.day.video.maker.activity.VideoEffectActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoEffectActivity activity;

    public VideoPreparedListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        VideoEffectActivity.loopingPlayer = mp;
        mp.setVolume(0.0f, 0.0f);
        activity.videoView.seekTo(0);
    }
}
