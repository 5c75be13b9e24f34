/*
 * The activity keeps the selection as waveform pixels in startPos and endPos. Each change goes
 * through updateDisplay to the WaveformView. Pixels become seconds or milliseconds through
 * pixelsToSeconds only when playing or saving. Loading runs in a MusicTrimLoadThread that is given
 * this activity, and until soundFile is set, touches on the waveform are ignored. Playback reuses
 * one MediaPlayer, which a 20 ms handler tick stops at endOffset. Saving asks SoundFile to cut the
 * file with FFmpeg.
 */
package com.drabedex.day.video.maker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.effect.MusicTrimLoadThread;
import app.effect.MusicTrimProgressListener;
import app.effect.MusicTrimSetupListener;

import audio.SoundFile;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.musicdata.WaveformView;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import helper.AppPaths;

import java.io.File;
import java.util.Locale;

import model.MusicTrack;

/**
 * Trims the song named by "pos": its waveform shows a selection of at most 30 s between a start
 * and an end marker, which a drag moves (the marker nearer the touch follows it). Play plays the
 * selection; Save writes it to a new file in AppPaths.musicDir, makes that the app's music and
 * returns "result" true.
 */
public class MusicTrimActivity extends AppCompatActivity {
    public SoundFile soundFile;
    public File audioFile;
    public ProgressDialog loadingDialog;
    public Handler handler;
    public boolean showWaveform;
    public WaveformView waveformView;
    public float density;
    /** Positions in waveform pixels. */
    public int maxPos, startPos, endPos;
    public boolean isPlaying;
    /** The part being played, in ms. */
    public int startOffset, endOffset;
    /**
     * Waveform pixel shown at the view's left edge. It is added to each touch x and passed to the
     * waveform as its draw offset.
     */
    public int scrollOffset;
    /**
     * Each drag leaves endPos - startPos no larger than maxSelectionWidth. initSelection places
     * the first selection at startX.
     */
    public int startX, maxSelectionWidth;
    TextView infoText;
    Button playButton, saveButton;
    MediaPlayer player;
    /**
     * Set only on ACTION_DOWN, so one gesture keeps moving the same marker even after it crosses
     * the other marker's side of the midpoint.
     */
    boolean movingStart;
    final Runnable playTick = new Runnable() {
        public void run() {
            // Polls every 20 ms. startPlaying creates the player before the first post, so player
            // is never null here.
            if (player.getCurrentPosition() >= endOffset) stopPlaying();
            else handler.postDelayed(this, 20);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_music);
        // Created on the main thread, so playTick runs on the UI thread with the views it changes.
        handler = new Handler();
        density = getResources().getDisplayMetrics().density;
        audioFile = new File(getIntent().getStringExtra("pos"));
        ((TextView) findViewById(R.id.dTrimName)).setText(getIntent().getStringExtra("name"));
        waveformView = findViewById(R.id.dWaveform);
        infoText = findViewById(R.id.dTrimInfo);
        playButton = findViewById(R.id.dTrimPlay);
        saveButton = findViewById(R.id.dTrimSave);
        showWaveform = true;
        waveformView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                // Returning false before the sound is loaded lets the touch pass through and
                // leaves the markers untouched.
                if (soundFile == null) return false;
                int x = (int) e.getX() + scrollOffset;
                // With startPos 100 and endPos 300 the midpoint is 200, so a touch at 150 moves
                // the start marker and one at 250 moves the end marker.
                if (e.getAction() == MotionEvent.ACTION_DOWN) movingStart = x < (startPos + endPos) / 2.0;
                if (movingStart) {
                    // The start marker is held between 0 and endPos. If it moves left past the
                    // width limit, the end follows. Example: end 300, limit 250, start dragged to
                    // 0 gives endPos 250.
                    startPos = Math.max(0, Math.min(x, endPos));
                    endPos = Math.min(endPos, startPos + maxSelectionWidth);
                } else {
                    // The end marker is held between startPos and maxPos. If it moves right past
                    // the limit, the start is pulled along so the width stays within
                    // maxSelectionWidth.
                    endPos = Math.max(startPos, Math.min(x, maxPos));
                    startPos = Math.max(startPos, endPos - maxSelectionWidth);
                }
                updateDisplay();
                // Consuming ACTION_DOWN is what makes Android deliver the following MOVE events of
                // the same gesture.
                return true;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isPlaying) stopPlaying();
                else startPlaying();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        // The dialog cannot be dismissed by the user, so the screen stays blocked until the
        // loading code closes it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        new MusicTrimLoadThread(this, new MusicTrimProgressListener(this)).start();

        AdView banner = new AdView(this);
        banner.setAdUnitId(getString(R.string.admob_banner_ad));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The adaptive banner wants its width in dp. Example: 1080 px at density 2.75 gives 392
        // dp.
        banner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (dm.widthPixels / dm.density)));
        banner.setAdListener(new MusicTrimSetupListener(this));
        ((ViewGroup) findViewById(R.id.layout)).addView(banner);
        banner.loadAd(new AdRequest(new AdRequest.Builder()));
    }

    /** The first selection: from startX, maxSelectionWidth wide, within max. */
    public void initSelection(int max) {
        startPos = startX;
        // Clamping to max keeps a short song from getting a selection past its last pixel.
        endPos = Math.min(startPos + maxSelectionWidth, max);
    }

    /**
     * Called once a sound is ready: both buttons are enabled and the current markers are drawn.
     */
    public void onSoundLoaded() {
        playButton.setEnabled(true);
        saveButton.setEnabled(true);
        updateDisplay();
    }

    void updateDisplay() {
        waveformView.setParameters(startPos, endPos, scrollOffset);
        // One pixel spans (1024 << zoomLevel) samples at 44100 Hz. At zoom level 0 that is about
        // 0.023 s, so 100 px reads as about 2.3 s.
        double start = waveformView.pixelsToSeconds(startPos), end = waveformView.pixelsToSeconds(endPos);
        infoText.setText(String.format(Locale.US, "Start %.1f s   End %.1f s   Length %.1f s", start, end, end - start));
    }

    void startPlaying() {
        try {
            // The player is prepared once and then reused. Each later start only seeks.
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(audioFile.getAbsolutePath());
                player.prepare();
            }
            // The offsets are read again on every start, so a moved selection takes effect.
            // Example: at zoom level 3, startPos 100 gives 819200 / 44100 s, which is 18575 ms.
            startOffset = (int) (waveformView.pixelsToSeconds(startPos) * 1000);
            endOffset = (int) (waveformView.pixelsToSeconds(endPos) * 1000);
            player.seekTo(startOffset);
            player.start();
            isPlaying = true;
            playButton.setText("Stop");
            handler.post(playTick);
        } catch (Exception e) {
            // On failure isPlaying stays false and the button keeps its Play label.
            e.printStackTrace();
        }
    }

    void stopPlaying() {
        // The tick is removed first so it cannot call stopPlaying again after this.
        handler.removeCallbacks(playTick);
        // Pausing rather than stopping keeps the player prepared, so the next startPlaying can
        // just seek.
        if (player != null && player.isPlaying()) player.pause();
        isPlaying = false;
        playButton.setText("Play");
    }

    void save() {
        // Playback stops before the file is cut, so the tick does not keep running during the
        // write.
        stopPlaying();
        double start = waveformView.pixelsToSeconds(startPos);
        // The last pixel may reach past the end of the sound.
        double total = soundFile.getNumFrames() * (double) soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
        // Example: 1000 frames last 1000 × 1024 / 44100, about 23.22 s. An end marker computed at
        // 23.40 s is cut back to that length.
        double length = Math.min(waveformView.pixelsToSeconds(endPos), total) - start;
        String name = audioFile.getName();
        AppPaths.musicDir.mkdirs();
        // The old extension is dropped and a millisecond stamp is added. Example: song.mp3 becomes
        // song_<millis>.mp3, using the decoded file's own extension.
        File out = new File(AppPaths.musicDir, name.substring(0, name.lastIndexOf('.')) + "_"
                + System.currentTimeMillis() + "." + soundFile.getFiletype());
        try {
            // writeFile waits for FFmpeg to end, so this handler returns only after the file has
            // been written or has failed.
            soundFile.writeFile(out, start, length);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves the app's music unchanged and the activity open.
            Toast.makeText(this, "Could not save the audio", Toast.LENGTH_SHORT).show();
            return;
        }
        MusicTrack track = new MusicTrack();
        track.path = out.getAbsolutePath();
        // Seconds are rounded to milliseconds. Example: 12.3456 s becomes 12346.
        track.duration = (int) Math.round(length * 1000);
        // The trimmed track replaces the shared music, and customMusic marks it as chosen by the
        // user.
        MyApplication.instance.music = track;
        MyApplication.instance.customMusic = true;
        Intent intent = new Intent();
        intent.putExtra("result", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Cleared before release so code that checks showWaveform can see that the screen is gone.
        showWaveform = false;
        handler.removeCallbacks(playTick);
        if (player != null) player.release();
        super.onDestroy();
    }
}
