/*
 * Holds one shared MediaPlayer for the music list. load() prepares a new player and clears both
 * listener lists, so listeners must be added afterwards. play() and pause() run those listeners
 * and start or stop a 200 ms tick on the main looper that moves the seek bar and the elapsed-time
 * text. stop() releases the player, after which play and pause do nothing until the next load.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The one player of the music list: plays a loaded song, tells the play and pause listeners, and
 * keeps the seek bar and the elapsed-time text in step while it plays.
 */
public class AudioPlayerController {
    static AudioPlayerController instance;
    public MediaPlayer player;
    public ImageView playView, pauseView;
    public ArrayList<Runnable> playListeners = new ArrayList<>();
    public ArrayList<Runnable> pauseListeners = new ArrayList<>();
    public SeekBar seekBar;
    public TextView startTxt;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself only while playing, so it ends on its own once playback pauses or
     * finishes.
     */
    final Runnable tick = new Runnable() {
        public void run() {
            if (player != null && player.isPlaying()) {
                int pos = player.getCurrentPosition();
                if (seekBar != null) seekBar.setProgress(pos);
                updateStartTxt(pos);
                handler.postDelayed(this, 200);
            }
        }
    };

    public static AudioPlayerController getInstance() {
        if (instance == null) instance = new AudioPlayerController();
        return instance;
    }

    public void load(Context context, Uri uri) throws Exception {
        playListeners.clear();
        pauseListeners.clear();
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(context, uri);
        // Prepared synchronously, so load blocks until the source is ready and throws if it cannot
        // be read.
        mp.prepare();
        player = mp;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // At the end of the song, pause() stops the tick and tells the pause listeners.
                pause();
            }
        });
    }

    public void play() {
        if (player == null) return;
        player.start();
        for (Runnable r : playListeners) r.run();
        // Removing before posting keeps a single tick chain even when play is called twice.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (player == null) return;
        if (player.isPlaying()) player.pause();
        handler.removeCallbacks(tick);
        for (Runnable r : pauseListeners) r.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (player == null) return;
        player.stop();
        player.release();
        player = null;
    }

    public void updateStartTxt(int ms) {
        if (startTxt != null) startTxt.setText(format(ms));
    }

    public void setDurationTxt(TextView durationTxt) {
        // Needs a loaded player, since player is null before load and after stop.
        durationTxt.setText(format(player.getDuration()));
    }

    static String format(int ms) {
        int s = ms / 1000;
        // 125000 ms gives 125 s and "02:05"; minutes are not capped, so 3725 s gives "62:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
