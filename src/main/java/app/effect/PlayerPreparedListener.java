/*
 * Prepared callback with an empty body, so being prepared triggers no action here.
 */
package app.effect;

import android.media.MediaPlayer;

    public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
        }
    }
