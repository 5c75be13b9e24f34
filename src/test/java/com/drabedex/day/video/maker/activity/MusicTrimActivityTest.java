/*
 * Exercises the music trim screen under Robolectric. Each test builds the activity from an intent
 * holding a song's path and name, then waits for its loading dialog to close. It then acts on the
 * waveform with synthetic touches and checks the markers, playback, the saved file and the error
 * toasts. The static helpers open, intentFor and drag are shared with other tests. seconds runs
 * ffprobe to measure a saved file, so that tool must be on the path.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.utils.MyApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import helper.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class MusicTrimActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File song;

    @Before
    public void setUp() throws Exception {
        TestMedia.install();
        // A fresh song named Long.m4a is made in the per-test temp folder before every test, so no
        // test sees another's file.
        song = MusicSelectActivityTest.song(tmp.getRoot(), "Long.m4a", 40);
    }

    /** The trim screen as the music screen opens it, after its song has loaded. */
    static MusicTrimActivity open(Intent intent) throws Exception {
        MusicTrimActivity trim = Robolectric.buildActivity(MusicTrimActivity.class, intent).setup().get();
        // When setup returns, the loading dialog must be the latest dialog shown, which shows that
        // loading begins during creation; the wait then gives the load up to 30000 ms to close it.
        assertSame(trim.loadingDialog, ShadowDialog.getLatestDialog());
        assertTrue(TestMedia.waitFor(() -> !trim.loadingDialog.isShowing(), 30000));
        return trim;
    }

    static Intent intentFor(File song) {
        // Builds the trim intent directly, with the absolute path under pos and the file name
        // under name, so tests can skip the music screen.
        return new Intent().putExtra("pos", song.getAbsolutePath()).putExtra("name", song.getName());
    }

    /** A finger put down on the waveform at the given second, moved to the other and lifted. */
    static void drag(MusicTrimActivity trim, double from, double to) {
        // The down event lands at from; the move and up events land at to. secondsToPixels turns
        // each second into the waveform's own x, so the gesture follows the view's scale; y is
        // fixed at 100.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            int x = trim.waveformView.secondsToPixels(i == 0 ? from : to);
            trim.waveformView.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, 100, 0));
        }
    }

    static double seconds(File file) throws Exception {
        // ffprobe prints only the container duration as a bare number, with no key, so parseDouble
        // can read it once the trailing newline is trimmed.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getAbsolutePath()).start();
        return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void savesTheSelectionBetweenTheMarkers() throws Exception {
        MusicSelectActivity select = MusicSelectActivityTest.open();
        MusicSelectActivityTest.tap(select, 0);
        select.trimAudioLayout.performClick();
        // The trim button is expected to start the trim screen for a result; reusing that intent
        // lets the test see the extras the music screen really sends.
        var started = shadowOf(select).getNextStartedActivityForResult();
        MusicTrimActivity trim = open(started.intent);
        assertEquals("Long.m4a", ((android.widget.TextView) trim.findViewById(R.id.dTrimName)).getText().toString());
        assertTrue(trim.saveButton.isEnabled());
        assertEquals(100, trim.loadingDialog.getProgress());

        // The end marker is moved first, from 30 to 17, and then the start from 0 to 5. The 0.3 s
        // tolerance below absorbs rounding between seconds and pixels.
        drag(trim, 30, 17);
        drag(trim, 0, 5);
        double start = trim.waveformView.pixelsToSeconds(trim.startPos);
        double end = trim.waveformView.pixelsToSeconds(trim.endPos);
        assertEquals(5, start, 0.3);
        assertEquals(17, end, 0.3);
        trim.saveButton.performClick();

        File saved = new File(MyApplication.instance.music.path);
        // The saved file must last as long as the selection, about 12 s here, within 0.1 s.
        assertEquals(end - start, seconds(saved), 0.1);
        assertTrue(MyApplication.instance.customMusic);
        assertTrue(trim.isFinishing());
        Intent result = shadowOf(trim).getResultIntent();
        assertTrue(result.getBooleanExtra("result", false));

        // Handing the trim result back must make the music screen finish with RESULT_OK and pass
        // the result flag on to its own caller.
        shadowOf(select).receiveResult(started.intent, shadowOf(trim).getResultCode(), result);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("result", false));
    }

    @Test
    public void markersKeepASelectionOfAtMost30Seconds() throws Exception {
        MusicTrimActivity trim = open(intentFor(song));
        assertEquals(0, trim.startPos);
        // On opening, the start sits at 0 and the end sits 30 s later.
        assertEquals(trim.waveformView.secondsToPixels(30), trim.endPos);
        // The end marker dragged past the end stops there and pulls the start marker after it.
        drag(trim, 30, 50);
        assertEquals(trim.maxPos, trim.endPos);
        // The start is pulled to maxPos minus maxSelectionWidth, so the selection stays at its
        // widest allowed width.
        assertEquals(trim.maxPos - trim.maxSelectionWidth, trim.startPos);
        // The start marker stops at the end marker.
        drag(trim, 10, 45);
        assertEquals(trim.endPos, trim.startPos);
    }

    @Test
    public void playStopsAtTheEndMarker() throws Exception {
        MusicTrimActivity trim = open(intentFor(song));
        // Selects 10 to 12 s, moving the end marker first as in the save test.
        drag(trim, 30, 12);
        drag(trim, 0, 10);
        trim.playButton.performClick();
        assertTrue(trim.isPlaying);
        assertEquals("Stop", trim.playButton.getText().toString());
        // After 1000 ms on the main looper the player must be 1000 ms past startOffset, within 50
        // ms, which shows playback began at the start marker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(trim.isPlaying);
        assertEquals(trim.startOffset + 1000, trim.player.getCurrentPosition(), 50);
        // This idles the rest of the span minus 900 ms, which ends 100 ms past endOffset. For a
        // 2000 ms span: 1000 + 1100 = 2100 ms. By then playback must have stopped and the button
        // must read Play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(trim.endOffset - trim.startOffset - 900));
        assertFalse(trim.isPlaying);
        assertFalse(trim.player.isPlaying());
        assertEquals("Play", trim.playButton.getText().toString());
    }

    @Test
    public void aFileThatDoesNotDecodeLoadsNothing() throws Exception {
        File junk = new File(tmp.getRoot(), "junk.mp3");
        // A text file with an mp3 name does not decode, so soundFile stays null and both buttons
        // stay disabled.
        Files.writeString(junk.toPath(), "not a song");
        MusicTrimActivity trim = open(intentFor(junk));
        assertNull(trim.soundFile);
        assertFalse(trim.saveButton.isEnabled());
        assertFalse(trim.playButton.isEnabled());
        // The toast can arrive after the dialog closes, so the test waits for it.
        assertTrue(TestMedia.waitFor(() -> "Sorry, this audio type cannot be read: mp3".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A read error, here with the temp folder gone, is told too.
        AppPaths.deleteFile(AppPaths.tempDir);
        open(intentFor(song));
        // The temp folder is made again at once, so later tests find it.
        AppPaths.tempDir.mkdirs();
        assertTrue(TestMedia.waitFor(() -> "Error reading the audio file.".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void adBlockHidesWhenNoAdFills() throws Exception {
        MusicTrimActivity trim = open(intentFor(song));
        // With no ad filling in tests, the ad container and its label are both hidden.
        assertEquals(View.GONE, trim.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, trim.findViewById(R.id.dTextAdvertisment).getVisibility());
    }
}
