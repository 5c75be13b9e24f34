/*
 * Robolectric tests for VideoEffectActivity, the screen that lays themes, frames, stickers, text
 * and music over a video and renders the result. There are two ways in. pick goes through
 * StartActivity's Select video, which runs a preparation pass behind a progress dialog before the
 * screen sets up, and fixed waits for that pass to end. videoMode follows the ProgressActivity
 * path, which sets up at once. setUp grants storage access, resets the static looping player and
 * registers a two-second clip with ShadowMediaPlayer. State is shared through statics such as
 * MyApplication.themeName, StickerData.stickerItems and TextStickerActivity.textBitmap. probe
 * reads rendered files with an external ffprobe.
 */
package com.drabedex.day.video.maker.activity;

import static com.drabedex.day.video.maker.TestMedia.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.stickerdata.ClgSingleFingerView;
import com.drabedex.day.video.maker.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import data.StickerData;
import helper.AppPaths;
import model.MusicTrack;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoEffectActivityTest {
    File dir, clip;

    @Before
    public void setUp() throws Exception {
        // The activity reads and writes external storage, and without these grants its permission
        // checks would not pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMedia.install();
        // The static player would otherwise carry over from an earlier test.
        VideoEffectActivity.loopingPlayer = null;
        dir = Environment.getExternalStorageDirectory();
        clip = register(TestMedia.clip(new File(dir, "clip.mp4"), 2));
    }

    // The device knows the length of a media file it plays.
    static File register(File file) {
        // MediaInfo(2000, 0) means a 2000 ms length with no preparation delay. The file is
        // registered both as a Uri and as a plain path, because ShadowMediaPlayer keys its table
        // by data source and the two forms make different keys.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return file;
    }

    // Start screen, Select video, the picker answers with the file's media-store Uri.
    static VideoEffectActivity pick(File file) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.dSelectVideo).performClick();
        // Delivering the picker's result makes StartActivity start VideoEffectActivity, whose
        // intent is then taken from the queue on the next line.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(TestMedia.add("video", file)));
        return Robolectric.buildActivity(VideoEffectActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    static VideoEffectActivity fixed(File file) throws Exception {
        VideoEffectActivity a = pick(file);
        // The dialog closes whether or not the preparation pass succeeds, so this wait also serves
        // the failure test; 90000 bounds the wait.
        assertTrue(TestMedia.waitFor(() -> !a.progressDialog.isShowing(), 90000));
        return a;
    }

    // As ProgressActivity opens it with the slideshow it made.
    VideoEffectActivity videoMode() {
        // The flag is static and must be set before the activity is built, since the activity
        // picks its path during setup.
        StartActivity.slideshowVideo = true;
        return Robolectric.buildActivity(VideoEffectActivity.class, new Intent().putExtra("path", clip.getAbsolutePath())).setup().get();
    }

    static int checked(VideoEffectActivity a) {
        LinearLayout row = a.findViewById(R.id.dEffectLayout);
        int found = -1;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).findViewById(R.id.imgCheck).getVisibility() == View.VISIBLE) {
                // Fails if a second checkmark shows, so the result is the only checked theme, or
                // -1 when there is none.
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    static String probe(File file, String entries) throws Exception {
        // Needs ffprobe on the PATH. With csv=p=0 it prints bare comma-separated values, one line
        // per stream.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getAbsolutePath()).start();
        // The \A delimiter reads the whole output as one token; next() throws if ffprobe printed
        // nothing.
        String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next().trim();
        // The output is drained before waiting, so a full pipe buffer cannot stall the process.
        p.waitFor();
        return out;
    }

    @Test
    public void selectVideoFixesTheClipWithProgressThenSetsUp() throws Exception {
        VideoEffectActivity a = pick(clip);
        // The registered 2000 ms length is reported as 2, in seconds.
        assertEquals(2, a.duration);
        assertTrue(a.progressDialog.isShowing());
        // No player exists yet because setup waits for the preparation pass.
        assertNull(a.videoView);
        assertTrue(TestMedia.waitFor(() -> !a.progressDialog.isShowing(), 90000));
        assertTrue(a.progressText.getText().toString().startsWith("Video Fixing...."));
        // The first line is the first stream's size, so the prepared copy at tempPath is 720 by
        // 720.
        assertEquals("720,720", probe(new File(a.tempPath), "stream=width,height").split("\n")[0]);
        assertEquals(Uri.fromFile(new File(a.tempPath)).toString(), shadowOf(a.videoView).getVideoURIString());
        // The four bundled themes, the second one checked and playing over the clip.
        assertEquals(4, a.themes.size());
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.dEffectLayout)).getChildCount());
        assertEquals(1, checked(a));
        // The theme name is stored with a leading slash, here "/" plus the name at index 1.
        assertEquals("/" + a.themeNames.get(1), MyApplication.themeName);
        assertTrue(a.overlayAnimator.running);
        assertNotNull(a.overlayImage.getDrawable());
    }

    @Test
    public void videoModeSetsUpAtOnceOnThePickedFile() {
        VideoEffectActivity a = videoMode();
        assertFalse(a.progressDialog.isShowing());
        // On this path the given file itself becomes tempPath, and no copy is made.
        assertEquals(clip.getAbsolutePath(), a.tempPath);
        assertEquals(1, checked(a));
        // The overlay's first picture is set by posted work, so the looper must run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.overlayImage.getDrawable());
    }

    @Test
    public void failedFixOnlyClosesTheDialog() throws Exception {
        // A file the player reads but that holds no picture: the fix's filter has no video input.
        VideoEffectActivity a = fixed(register(TestMedia.song(new File(dir, "voice.mp4"), 2)));
        // After a failed pass nothing is built: no player, no dialog and an empty theme row.
        assertNull(a.videoView);
        assertNull(a.dialog);
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.dEffectLayout)).getChildCount());
        // So does a file that the player cannot open at all.
        assertNull(fixed(Files.writeString(new File(dir, "junk.mp4").toPath(), "not a clip").toFile()).videoView);
    }

    @Test
    public void themeTapSwitchesOverlayAndPreviewTapPausesAndResumes() {
        VideoEffectActivity a = videoMode();
        LinearLayout row = a.findViewById(R.id.dEffectLayout);
        row.getChildAt(3).findViewById(R.id.effectItem).performClick();
        assertEquals(3, checked(a));
        // The checkmark and selectedIndex both follow the tapped row position.
        assertEquals(3, a.selectedIndex);
        assertEquals("/" + a.themeNames.get(3), MyApplication.themeName);
        // The overlay's frame list switches to the new theme, starting with its 1.png.
        assertTrue(a.overlayAnimator.frames.get(0).endsWith(a.themeNames.get(3) + "/1.png"));
        View preview = a.findViewById(R.id.dEffectPreviewLayout);
        // One tap on the preview pauses the video and the overlay and shows playPause; a second
        // tap resumes both.
        preview.performClick();
        assertTrue(a.previewController.paused);
        assertFalse(a.overlayAnimator.running);
        assertEquals(View.VISIBLE, a.playPause.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(a.videoView).getCurrentVideoState());
        preview.performClick();
        assertFalse(a.previewController.paused);
        assertTrue(a.overlayAnimator.running);
        assertEquals(ShadowVideoView.START, shadowOf(a.videoView).getCurrentVideoState());
    }

    @Test
    public void stickerPanelAddsTheTappedSticker() {
        VideoEffectActivity a = videoMode();
        a.findViewById(R.id.dStricker).performClick();
        assertEquals(View.VISIBLE, a.stickerLayout.getVisibility());
        item(a.stickerRecycler, 2).performClick();
        item(a.stickerRecycler, 4).performClick();
        // Each tap adds one sticker view to the container and one entry to
        // StickerData.stickerItems, in the same order.
        assertEquals(2, a.stickerContainer.getChildCount());
        assertEquals(2, StickerData.stickerItems.size());
        ClgSingleFingerView sticker = (ClgSingleFingerView) a.stickerContainer.getChildAt(1);
        assertEquals(sticker, StickerData.stickerItems.get(1).stickerView);
        // A new sticker starts with its control handles hidden, and adding it pauses the preview.
        assertEquals(View.INVISIBLE, sticker.controlView.getVisibility());
        assertTrue(a.previewController.paused);
    }

    @Test
    public void backClosesTheStickerPanelFirstThenLeaves() {
        VideoEffectActivity a = videoMode();
        a.findViewById(R.id.dStricker).performClick();
        a.findViewById(R.id.dBack).performClick();
        // While the sticker panel is open, Back only closes it.
        assertEquals(View.GONE, a.stickerLayout.getVisibility());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.dFrame).performClick();
        // With the frame panel open instead, Back leaves the screen, so of these two only the
        // sticker panel holds Back.
        a.findViewById(R.id.dBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void textStickerComesBackAsASticker() {
        VideoEffectActivity a = videoMode();
        a.findViewById(R.id.dAddText).performClick();
        Intent text = shadowOf(a).getNextStartedActivity();
        assertEquals(TextStickerActivity.class.getName(), text.getComponent().getClassName());
        // Opening the text screen pauses the preview.
        assertTrue(a.previewController.paused);
        shadowOf(a).receiveResult(text, Activity.RESULT_CANCELED, null);
        // A cancelled text screen adds no sticker.
        assertEquals(0, a.stickerContainer.getChildCount());
        // As the text screen leaves it on Done.
        TextStickerActivity.textBitmap = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(text, Activity.RESULT_OK, null);
        ClgSingleFingerView sticker = (ClgSingleFingerView) a.stickerContainer.getChildAt(0);
        // The sticker shows the very bitmap the text screen left in the static field.
        assertEquals(TextStickerActivity.textBitmap, ((android.graphics.drawable.BitmapDrawable) sticker.imageView.getDrawable()).getBitmap());
        assertEquals(1, StickerData.stickerItems.size());
    }

    @Test
    public void framePanelSetsAndClearsTheFrame() {
        VideoEffectActivity a = videoMode();
        a.findViewById(R.id.dFrame).performClick();
        assertEquals(View.VISIBLE, a.frameOptionsLayout.getVisibility());
        item(a.frameRecycler, 2).performClick();
        assertEquals(R.drawable.frame2, shadowOf(a.frameImage.getDrawable()).getCreatedFromResId());
        item(a.frameRecycler, 0).performClick();
        assertNull(a.frameImage.getDrawable());
    }

    @Test
    public void chosenMusicPlaysWithTheClipMuted() throws Exception {
        VideoEffectActivity a = videoMode();
        MediaPlayer clipPlayer = new MediaPlayer();
        // The prepared callback is fired by hand with a known MediaPlayer, so the test can read
        // the volumes the activity sets on the clip's player.
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(clipPlayer);
        a.findViewById(R.id.dMusic).performClick();
        assertEquals(MusicSelectActivity.class.getName(), shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Left without a track: nothing plays.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", false));
        assertNull(a.audioPlayer);
        a.findViewById(R.id.dMusic).performClick();
        MyApplication.instance.music = new MusicTrack();
        // The song is registered so the player knows its length and can open it.
        MyApplication.instance.music.path = register(TestMedia.song(new File(dir, "song.mp3"), 2)).getAbsolutePath();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(MyApplication.instance.customMusic);
        assertTrue(a.audioPlayer.isPlaying());
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(clipPlayer);
        // Once a custom track is playing, each new prepare of the clip mutes it on both channels.
        assertEquals(0f, shadowOf(clipPlayer).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(clipPlayer).getRightVolume(), 0f);
        // Another pick lets the first player go; a song that cannot be opened plays none.
        MediaPlayer first = a.audioPlayer;
        a.findViewById(R.id.dMusic).performClick();
        MyApplication.instance.music.path = new File(dir, "gone.mp3").getAbsolutePath();
        // addException makes setting this path as a data source throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MyApplication.instance.music.path), new IOException("unreadable"));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // The earlier player is released, reaching END, before the new track is tried.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // When the new track cannot be opened, no player is kept.
        assertNull(a.audioPlayer);
    }

    @Test
    public void moreEffectsAppliesTheReturnedTheme() {
        VideoEffectActivity a = videoMode();
        a.findViewById(R.id.dTheme).performClick();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, More effects shows a toast and starts nothing; the saved network
        // is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.llMoreEffect).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        a.findViewById(R.id.llMoreEffect).performClick();
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        int target = a.themeNames.indexOf("theme3");
        // The returned "Theme3" selects the row named "theme3", so the match ignores case.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("result", "Theme3"));
        assertEquals(View.GONE, a.selectEffectLayout.getVisibility());
        assertEquals(target, checked(a));
        assertEquals("/theme3", MyApplication.themeName);
        // Applying the returned theme closes the panel and resumes the preview.
        assertFalse(a.previewController.paused);
    }

    @Test
    public void nextRendersThemeAndOverlayIntoTheSavedVideoThenPlayOpensShare() throws Exception {
        // The prepared copy is needed here because rendering reads the 720 by 720 file at
        // tempPath.
        VideoEffectActivity a = fixed(clip);
        LinearLayout row = a.findViewById(R.id.dEffectLayout);
        row.getChildAt(a.themeNames.indexOf("theme1")).findViewById(R.id.effectItem).performClick();
        a.findViewById(R.id.dFrame).performClick();
        item(a.frameRecycler, 1).performClick();
        a.findViewById(R.id.dStricker).performClick();
        item(a.stickerRecycler, 0).performClick();
        // The handles are shown on purpose to prove Next hides them before the layer is captured.
        a.stickerView.controlView.setVisibility(View.VISIBLE);
        // Advances the looper 100 ms so the new frame and sticker are laid out before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Next draws frame and stickers into a 720 by 720 layer in bitmap_temp.png and starts
        // rendering behind a dialog.
        a.findViewById(R.id.dNext).performClick();
        assertTrue(a.dialog.isShowing());
        assertEquals(View.INVISIBLE, a.stickerView.controlView.getVisibility());
        Bitmap layer = BitmapFactory.decodeFile(new File(AppPaths.rootDir, "bitmap_temp.png").getAbsolutePath());
        assertEquals(720, layer.getWidth());
        assertEquals(720, layer.getHeight());
        // The red sticker in the middle of the layer, the frame at its sides.
        int px = layer.getPixel(360, 360);
        assertTrue(Color.alpha(px) == 255 && Color.red(px) > 200 && Color.green(px) < 100);
        // An opaque pixel 5 px from the left edge shows the frame covers the sides.
        assertEquals(255, Color.alpha(layer.getPixel(5, 360)));
        TextView text = a.exportProgressText;
        assertTrue(TestMedia.waitFor(() -> text.getText().toString().startsWith("Your video"), 90000));
        assertEquals("Your video was saved successfully.", text.getText().toString());
        assertEquals(View.VISIBLE, a.playLayout.getVisibility());
        // No file is left in .lastvideos after the export ends.
        assertEquals(0, new File(AppPaths.rootDir, ".lastvideos").list().length);
        a.playVideoText.performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("filepath"));
        assertEquals(new File(AppPaths.savePath, "Republic Photo Effect Video"), saved.getParentFile());
        // The saved name is RepublicVideo, eight digits, an underscore and six digits, then .mp4.
        assertTrue(saved.getName().matches("RepublicVideo\\d{8}_\\d{6}\\.mp4"));
        // The output holds one video stream followed by one audio stream.
        assertEquals("video\naudio", probe(saved, "stream=codec_type"));
        // The first picture shows the theme's first frame stretched over it, as the preview draws it
        // (fitXY): theme1's disc at the top left, clear of the frame and the sticker.
        Bitmap theme = BitmapFactory.decodeFile(a.overlayAnimator.frames.get(0));
        Bitmap shot = BitmapFactory.decodeFile(TestMedia.ffmpeg(new File(dir, "first.png"), "-i", saved.getPath(), "-frames:v", "1").getPath());
        // The theme frame is sampled where a 720-wide picture maps point 97: for a 360 px frame,
        // 97 * 360 / 720 = 48. Multiplying before dividing keeps the integer result exact.
        int want = theme.getPixel(97 * theme.getWidth() / 720, 97 * theme.getHeight() / 720), got = shot.getPixel(97, 97);
        assertEquals(255, Color.alpha(want));
        // Shifts 0, 8 and 16 compare blue, green and red, each within 30 to allow for video
        // encoding loss; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals((want >> shift) & 255, (got >> shift) & 255, 30);
        }
        // The saved video keeps the clip's length to within 0.3 s.
        assertEquals(Double.parseDouble(probe(clip, "format=duration")), Double.parseDouble(probe(saved, "format=duration")), 0.3);
        // Opening the share screen also finishes this activity.
        assertTrue(a.isFinishing());
    }
}
