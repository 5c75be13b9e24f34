/*
 * Drives the music selection screen under Robolectric. setUp fills a fresh TestMedia store with
 * three ffmpeg tones, Alpha, Bravo and Charlie, of 3, 5 and 7 seconds, also registered with
 * ShadowMediaPlayer, and then builds the activity. The tests tap rows of the pager's list and
 * press the player buttons and the seek bar. They then check the AudioPlayerController singleton,
 * the activity's views and its result, advancing simulated time through the main looper's shadow.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import audio.AudioPlayerController;

@RunWith(RobolectricTestRunner.class)
public class MusicSelectActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept in a field so tearDown can destroy whichever activity the test ended with, including
     * one a test rebuilt.
     */
    ActivityController<MusicSelectActivity> controller;
    MusicSelectActivity activity;

    /** A song on the device: in the media store, and known to the player with its real length. */
    static File song(File dir, String name, int seconds) throws Exception {
        File file = TestMedia.song(new File(dir, name), seconds);
        // The DURATION column feeds the list's time, while the media info gives the player its
        // length. Both are seconds * 1000, so Bravo's 5 seconds gives the 5000 that the seek bar
        // check expects.
        TestMedia.add("audio", file, MediaStore.Audio.Media.DURATION, seconds * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    /** The screen as the effect screens open it (plain intent, request 101). */
    static MusicSelectActivity open() {
        // Builds a second, separate instance; the one from setUp is still alive when a test calls
        // this.
        return Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
    }

    /** Taps a row of the song list. */
    static void tap(MusicSelectActivity activity, int row) {
        // MusicListController added the song list as the pager's first child. performItemClick,
        // with position and id both equal to row, fires its click listener; getChildAt(row) finds
        // the row because setup() has laid the list out.
        ListView list = (ListView) activity.viewPager.getChildAt(0);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Before
    public void setUp() throws Exception {
        TestMedia.install();
        // TestMedia.query ignores the sort order, so rows keep insertion order; adding them
        // alphabetically makes indices 0, 1 and 2 match the title sort the app asks for.
        song(tmp.getRoot(), "Alpha.mp3", 3);
        song(tmp.getRoot(), "Bravo.mp3", 5);
        song(tmp.getRoot(), "Charlie.mp3", 7);
        controller = Robolectric.buildActivity(MusicSelectActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Destroys the current controller, which may be one a test rebuilt.
        controller.destroy();
    }

    String playing() {
        AudioPlayerController player = AudioPlayerController.getInstance();
        // Null unless the singleton's player exists and is playing, so assertNull holds both when
        // paused and when there is no player.
        return player.player != null && player.player.isPlaying() ? activity.audioPath : null;
    }

    @Test
    public void tapPlaysTheSongWithItsControls() {
        ListView list = (ListView) activity.viewPager.getChildAt(0);
        assertEquals(3, list.getChildCount());
        // The player controls stay hidden until a row is tapped.
        assertEquals(View.GONE, activity.playAudioLayout.getVisibility());
        tap(activity, 1);
        assertEquals(MyApplication.audioList.get(1).path, playing());
        assertEquals(View.VISIBLE, activity.playAudioLayout.getVisibility());
        // The shown name keeps the .mp3 extension, which the media store's TITLE column lacks, so
        // it is not the list title.
        assertEquals("Bravo.mp3", MusicSelectActivity.audioNameText.getText().toString());
        // 5000 ms shown as minutes and seconds: 00:05.
        assertEquals("00:05", activity.durationText.getText().toString());
        assertEquals(5000, activity.seekBar.getMax());
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
        assertEquals(View.GONE, activity.playButton.getVisibility());

        // Advancing 2.5 simulated seconds moves the player on; the label shows whole seconds,
        // 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", activity.startDurationText.getText().toString());
        assertTrue(activity.seekBar.getProgress() >= 2000);

        activity.pauseButton.performClick();
        assertNull(playing());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        // Dragging the seek bar to three quarters moves the song there.
        float x = activity.seekBar.getWidth() * 0.75f;
        // A down and an up at the same point with no move between. With a max of 5000, three
        // quarters of the width lands near 3750 ms, so the check only asks for more than 3000.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.seekBar.getProgress() > 3000);
        // After the touch, the player's position and the bar agree.
        assertEquals(activity.seekBar.getProgress(), AudioPlayerController.getInstance().player.getCurrentPosition());
        assertEquals("00:03", activity.startDurationText.getText().toString());
        activity.playButton.performClick();
        assertEquals(MyApplication.audioList.get(1).path, playing());
        // The song's end pauses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // From about 3.75 s, four more seconds pass the 5-second end.
        assertNull(playing());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
    }

    @Test
    public void nextAndPreviousStepThroughTheList() {
        // Before any tap Next only moves the current entry; nothing plays.
        activity.nextButton.performClick();
        // Next before any tap leaves the index at 0 and sets no path.
        assertEquals(0, MyApplication.audioIndex);
        assertNull(activity.audioPath);

        tap(activity, 0);
        activity.nextButton.performClick();
        assertEquals(1, MyApplication.audioIndex);
        assertEquals(MyApplication.audioList.get(1).path, playing());
        // From index 1, two presses stop at the last entry, 2: Next does not wrap.
        activity.nextButton.performClick();
        activity.nextButton.performClick();
        assertEquals(2, MyApplication.audioIndex);
        assertEquals(MyApplication.audioList.get(2).path, playing());
        // Three presses from 2 stop at 0, so Previous does not wrap either.
        activity.previousButton.performClick();
        activity.previousButton.performClick();
        activity.previousButton.performClick();
        assertEquals(0, MyApplication.audioIndex);
        assertEquals(MyApplication.audioList.get(0).path, playing());
        assertEquals("Alpha.mp3", MusicSelectActivity.audioNameText.getText().toString());
    }

    @Test
    public void nextAndPreviousPassOverAnEntryWithNoFile() {
        // The activity from setUp is destroyed and the store emptied, so this test's five rows
        // replace the three songs.
        controller.destroy();
        TestMedia.install();
        // Rows 0, 2 and 4 get an empty DATA value, so only rows 1 and 3 have files.
        for (String name : new String[]{"", "Alpha.mp3", "", "Charlie.mp3", ""}) {
            File file = new File(tmp.getRoot(), name);
            TestMedia.add("audio", file, MediaStore.MediaColumns.DATA, name.isEmpty() ? "" : file.getAbsolutePath());
        }
        controller = Robolectric.buildActivity(MusicSelectActivity.class).setup();
        activity = controller.get();
        tap(activity, 1);
        // From 1, Next skips the empty row 2 and lands on 3.
        activity.nextButton.performClick();
        assertEquals(3, MyApplication.audioIndex);
        assertEquals(MyApplication.audioList.get(3).path, playing());
        // Only entries with no file lie beyond either end.
        activity.nextButton.performClick();
        assertEquals(3, MyApplication.audioIndex);
        // From 3, Previous skips row 2 back to 1; a second press finds only the empty row 0 and
        // stays.
        activity.previousButton.performClick();
        assertEquals(1, MyApplication.audioIndex);
        assertEquals(MyApplication.audioList.get(1).path, playing());
        activity.previousButton.performClick();
        assertEquals(1, MyApplication.audioIndex);
    }

    @Test
    public void backReturnsResultFalse() {
        // The back button finishes the screen with RESULT_OK and a result of false.
        activity.findViewById(R.id.dBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of true makes a missing extra fail the check.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("result", true));

        MusicSelectActivity other = open();
        // A second screen with a song playing, so back must also clear the shared player.
        tap(other, 0);
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertNull(AudioPlayerController.getInstance().player);
        assertFalse(shadowOf(other).getResultIntent().getBooleanExtra("result", true));
    }

    @Test
    public void trimNeedsAPlayedSongAndOpensTheTrimScreen() {
        // With no song played, trim shows a toast and starts nothing.
        activity.trimAudioLayout.performClick();
        assertEquals("Please Select Audio File", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, 2);
        activity.trimAudioLayout.performClick();
        // Opening trim stops playback first.
        assertNull(playing());
        var started = shadowOf(activity).getNextStartedActivityForResult();
        // Trim opens with request 4444 and gets the path as pos and the file name as name.
        assertEquals(4444, started.requestCode);
        assertEquals(MusicTrimActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MyApplication.audioList.get(2).path, started.intent.getStringExtra("pos"));
        assertEquals("Charlie.mp3", started.intent.getStringExtra("name"));

        // A trim that saved nothing leaves this screen open.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", false));
        // A canceled result with no data is also handled without finishing.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }
}
