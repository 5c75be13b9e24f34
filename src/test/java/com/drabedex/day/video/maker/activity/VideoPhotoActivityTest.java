/*
 * Robolectric tests that drive the slideshow preview from the picker's selection through
 * rendering, playback, the edit sheets and leaving the screen. The static helpers are shared with
 * the service tests. select fills MyApplication's selection and resets its static flags, and open
 * clicks Done on the swap screen and builds the preview from the intent that click started. render
 * runs the newest ImageCreatorService start and waits for its completed flag, while pixel and near
 * compare colours in picture files. Calls must come in that order: open reads the selection, and
 * render needs a service start made by the preview.
 */
package com.drabedex.day.video.maker.activity;

import static com.drabedex.day.video.maker.TestMedia.item;
import static com.drabedex.day.video.maker.TestMedia.playable;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.service.ImageCreatorService;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import helper.AppPaths;
import model.ImageItem;
import model.MusicTrack;

/** The slideshow preview, reached from the swap screen with the photos the picker left selected. */
@RunWith(RobolectricTestRunner.class)
public class VideoPhotoActivityTest {
    /**
     * Colour of photo i, so a rendered frame can be traced back to its photo; photo(i) indexes
     * this array, so only photos 0 to 3 can be made.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    MyApplication app;
    VideoPhotoActivity activity;

    /** Selects photos as the picker does in photo-video mode; the theme song is playable. */
    public static void select(int photos) throws Exception {
        // The chained assignment clears all three static flags, so a stop, cancel or completion
        // left by an earlier test does not carry into this one; render later waits for completed
        // to turn true again.
        MyApplication.stopCreation = MyApplication.isVideoCancelled = ImageCreatorService.completed = false;
        StartActivity.photoVideoMode = true;
        for (int i = 0; i < photos; i++) {
            // Photos are appended, not replacing what is there, so calling select twice in one
            // test gives more photos.
            MyApplication.instance.selectedImages.add(photo(i));
        }
        // Registers the theme song path with the shadow player so the preview's MediaPlayer can
        // open it.
        playable(new File(AppPaths.tempDir, "temp.mp3").getPath(), 5000);
    }

    static ImageItem photo(int i) throws Exception {
        ImageItem item = new ImageItem();
        // Each photo is its own file, p<i>.png under DCIM on external storage, filled with
        // COLORS[i].
        item.path = TestMedia.picture(new File(Environment.getExternalStorageDirectory(), "DCIM"), "p" + i + ".png", COLORS[i], 400).getPath();
        item.folderName = "DCIM";
        item.selectedCount = 1;
        return item;
    }

    /** Done on the swap screen opens the preview. */
    public static VideoPhotoActivity open() {
        // setup() runs the swap screen through create, start and resume so it reads the selection
        // before Done is clicked.
        SwapPhotoActivity swap = Robolectric.buildActivity(SwapPhotoActivity.class).setup().get();
        swap.findViewById(R.id.dDoneLayout).performClick();
        // Passing the started intent to the new activity gives the preview the same extras the
        // real navigation would.
        return Robolectric.buildActivity(VideoPhotoActivity.class, shadowOf(swap).getNextStartedActivity()).setup().get();
    }

    /** Runs the last started ImageCreatorService as the system would, until it completes. */
    public static void render() throws Exception {
        Intent intent = null;
        // Drains every recorded start and keeps only the last, so earlier starts (for example one
        // later stopped) are skipped; if none was started, intent stays null and the next line
        // throws.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            intent = next;
        }
        assertEquals(ImageCreatorService.class.getName(), intent.getComponent().getClassName());
        // Started services are only recorded, not run, so the service is built and given
        // onStartCommand with flags 0 and start id 1 by hand.
        Robolectric.buildService(ImageCreatorService.class, intent).create().startCommand(0, 1);
        // Polls the static completed flag for up to 60000 ms; select resets it, so each render
        // waits for a fresh completion.
        assertTrue(TestMedia.waitFor(() -> ImageCreatorService.completed, 60000));
    }

    /** The colour of a picture file at (x, y), fractions of its size. */
    public static int pixel(String path, float x, float y) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Fractions are scaled and truncated: x = 0.5 on a 400 px wide picture reads column 200,
        // and a fraction of 1.0 would fall outside the bitmap.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    /** Colours within 24 in each channel (JPEG and video pictures are near, not exact). */
    public static boolean near(int expected, int actual) {
        // Shifts 0, 8 and 16 test blue, green and red; alpha is ignored. Expected 0xFFFF0000
        // against 0xFFE80A05 differs by 23, 10 and 5, so it passes, while a difference of 24 in
        // any channel fails.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) >= 24) {
                return false;
            }
        }
        return true;
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due, which is
        // how the playback ticks are stepped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String stopped() {
        // Throws if no service was stopped, since getNextStoppedService then has nothing to
        // return.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName();
    }

    @Before
    public void setUp() throws Exception {
        app = MyApplication.instance;
        select(3);
        activity = open();
        // The wait's result is not asserted; tests that touch mediaPlayer rely on the player
        // having been created by then.
        TestMedia.waitFor(() -> activity.mediaPlayer != null, 5000);
    }

    @Test
    public void playsTheRenderedFramesWithTheLoopedThemeSong() throws Exception {
        // Three photos give two changes of 30 frames each, 60 in all, which the secondary progress
        // below reports.
        render();
        // One frame a tick of speed x 50 ms.
        for (int i = 0; i < 20; i++) {
            idle(100);
        }
        // Twenty idles of 100 ms advance twenty frames, one every 100 ms.
        assertEquals(20, activity.seekBar.getProgress());
        assertEquals(60, activity.seekBar.getSecondaryProgress());
        // At 2 s a photo a frame lasts 2000 / 30 ms, so frame 20 is at about 1333 ms, shown as
        // 00:01.
        assertEquals("00:01", activity.timeText.getText().toString());
        // Two photo changes at 2 s each make 4 s.
        assertEquals("00:04", activity.endTimeText.getText().toString());
        Bitmap shown = ((BitmapDrawable) activity.previewImageView.getDrawable()).getBitmap();
        // Progress 20 is the twentieth frame, index 19 in frameImagePaths.
        assertEquals(pixel(app.frameImagePaths.get(19), 0.5f, 0.5f), shown.getPixel(360, 360));
        ShadowMediaPlayer music = shadowOf(activity.mediaPlayer);
        assertEquals(DataSource.toDataSource(new File(AppPaths.tempDir, "temp.mp3").getPath()), music.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        assertTrue(activity.mediaPlayer.isLooping());

        // The frame stays at 21 across a second of idle and the song stops, so the click pauses
        // both; the second click resumes the song.
        activity.findViewById(R.id.video_clicker).performClick();
        idle(1000);
        assertEquals(21, activity.currentFrame);
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.findViewById(R.id.video_clicker).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        // A drag shows that frame and moves the song: frame 46 at 2 s a photo is 3066 ms.
        activity.onStartTrackingTouch(activity.seekBar);
        activity.seekBar.setProgress(45);
        activity.onStopTrackingTouch(activity.seekBar);
        assertEquals(46, activity.currentFrame);
        assertEquals(3066, music.getPendingSeek());

        // The end rewinds and pauses.
        idle(2000);
        assertEquals(0, activity.seekBar.getProgress());
        assertTrue(activity.playback.paused);
    }

    @Test
    public void addSongPlaysTheChosenTrack() throws Exception {
        activity.findViewById(R.id.dAddSong).performClick();
        // receiveResult needs this same intent to match the request that was started.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MusicSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The music screens leave the trimmed track in MyApplication.music.
        MusicTrack track = new MusicTrack();
        track.path = TestMedia.song(new File(AppPaths.musicDir, "song.mp3"), 3).getPath();
        playable(track.path, 5000);
        app.music = track;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertTrue(app.customMusic);
        assertEquals(DataSource.toDataSource(track.path), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isLooping());
        // A slideshow opened while the chosen song is set plays it too.
        assertEquals(DataSource.toDataSource(track.path), shadowOf(open().mediaPlayer).getDataSource());
        // A song the player cannot open lets the old player go and plays none.
        MediaPlayer first = activity.mediaPlayer;
        // gone.mp3 is never registered with playable, so the shadow player cannot open it.
        app.music = new MusicTrack();
        app.music.path = new File(AppPaths.musicDir, "gone.mp3").getPath();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", true));
        // END is the state a released MediaPlayer reaches.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void durationSheetSetsSecondsPerPhoto() throws Exception {
        activity.findViewById(R.id.dDuration).performClick();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.state);
        assertTrue(activity.playback.paused);
        // Items step by 0.5 s, item i giving (i + 2) x 0.5 s: item 6 is 4.0 s, and item 4, clicked
        // next, is 3.0 s.
        assertEquals("4.0 Second", ((TextView) item(activity.durationRecycler, 6)).getText().toString());
        item(activity.durationRecycler, 4).performClick();
        assertEquals(3.0f, app.secondsPerImage, 0);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.state);
        assertFalse(activity.playback.paused);
        render();
        idle(300);
        // Two photo changes at 3 s each make 6 s.
        assertEquals("00:06", activity.endTimeText.getText().toString());
        // Back closes the open sheet before anything else.
        activity.findViewById(R.id.dDuration).performClick();
        activity.findViewById(R.id.dBack).performClick();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.state);
        // With the sheet open, back only hides it, so no confirm dialog is shown, unlike
        // backAsksAndYesCancelsTheSlideshow.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void frameListSetsAndClearsTheOverlay() {
        activity.findViewById(R.id.dFrame).performClick();
        item(activity.frameRecycler, 1).performClick();
        // Item 1 sets frame1, and item 0 below clears it to -1.
        assertEquals(R.drawable.frame1, app.frameResId);
        assertNotNull(activity.frameImageView.getDrawable());
        // The overlay file written for the chosen frame is as wide as the video output.
        assertEquals(MyApplication.outputWidth, BitmapFactory.decodeFile(AppPaths.frameFile.getPath()).getWidth());
        item(activity.frameRecycler, 0).performClick();
        assertEquals(-1, app.frameResId);
        assertNull(activity.frameImageView.getDrawable());
    }

    @Test
    public void themeChoiceRendersAgainWithItsTransition() throws Exception {
        render();
        activity.findViewById(R.id.dTheme).performClick();
        item(activity.animationRecycler, 1).performClick();
        // Choosing a theme stops the running render at once.
        assertEquals(ImageCreatorService.class.getName(), stopped());
        // The new start comes only after a second, so the service intent is peeked after idling
        // and left queued for render to take.
        idle(1000);
        assertEquals("Slide", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getStringExtra("selected_theme"));
        render();
        // Halfway through the slide the first photo is on the left and the second on the right.
        String middle = app.frameImagePaths.get(20);
        assertTrue(near(Color.RED, pixel(middle, 0.2f, 0.5f)));
        assertTrue(near(Color.GREEN, pixel(middle, 0.8f, 0.5f)));
    }

    @Test
    public void addImageKeepsOrRestartsTheRendering() throws Exception {
        render();
        activity.findViewById(R.id.dAddImage).performClick();
        // Opening the picker sets stopCreation, holding the rendering while photos are chosen.
        assertTrue(MyApplication.stopCreation);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        app.selectedImages.add(photo(3));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        // Four photos give three changes of 30 frames each, 90 frames and 3 x 2 s = 6 s.
        assertEquals(90, activity.seekBar.getMax());
        assertEquals("00:06", activity.endTimeText.getText().toString());
        render();
        assertEquals(90, app.frameImagePaths.size());

        // A photo taken out changes the selection: the rendering stops and starts afresh a second later.
        activity.findViewById(R.id.dAddImage).performClick();
        // Removing photo 3 leaves three photos, so the frame count falls back to 60.
        app.removeSelectedImage(3);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(ImageCreatorService.class.getName(), stopped());
        assertEquals(60, activity.seekBar.getMax());
        idle(1000);
        // Once the restart has run, stopCreation is cleared again and the old frames are gone.
        assertFalse(MyApplication.stopCreation);
        assertTrue(app.frameImagePaths.isEmpty());
        render();
        assertEquals(60, app.frameImagePaths.size());
    }

    @Test
    public void reorderOnTheSwapScreenRendersAgainInTheNewOrder() throws Exception {
        render();
        activity.findViewById(R.id.dEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        SwapPhotoActivity swap = Robolectric.buildActivity(SwapPhotoActivity.class, edit).setup().get();
        // A long press on the first photo dropped on the third.
        long late = ViewConfiguration.getLongPressTimeout() + 100;
        touch(swap.selectedRecycler, MotionEvent.ACTION_DOWN, 0, 0);
        touch(swap.selectedRecycler, MotionEvent.ACTION_MOVE, late, 0);
        touch(swap.selectedRecycler, MotionEvent.ACTION_UP, late, 2);
        swap.findViewById(R.id.dDoneLayout).performClick();
        shadowOf(activity).receiveResult(edit, shadowOf(swap).getResultCode(), null);
        render();
        assertEquals(60, app.frameImagePaths.size());
        // Blue is COLORS[2], so frame 0 showing blue means photo 2 now comes first.
        assertTrue(near(Color.BLUE, pixel(app.frameImagePaths.get(0), 0.5f, 0.5f)));
    }

    static void touch(RecyclerView list, int action, long time, int index) {
        int[] at = new int[2], item = new int[2];
        list.getLocationInWindow(at);
        item(list, index).getLocationInWindow(item);
        // Coordinates are relative to the list, 9 px inside the item's top-left corner; the down
        // time is 0 and the event time is the given time, so the move and up come late enough for
        // a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, time, action, item[0] - at[0] + 9, item[1] - at[1] + 9, 0));
    }

    @Test
    public void backAsksAndYesCancelsTheSlideshow() {
        activity.findViewById(R.id.dBack).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike back with a sheet open, back here shows a confirm dialog first.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(MyApplication.isVideoCancelled);
        assertTrue(app.frameImagePaths.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
