/*
 * Tests SinglePhotoEffectActivity, the screen that plays an animated theme, stickers, a frame and
 * music over one cropped photo and renders them to a video. open starts the screen with the photo
 * path, then waits until the bundled song has been read into app.music, because playback and
 * rendering depend on its duration. click idles the main looper after each click so that posted
 * work has run before the assertions, and touch feeds raw motion events to sticker views. Results
 * from the text editor, the music screen and the theme download are fed in through receiveResult.
 * The render test runs the full save and checks the output with ffprobe and ffmpeg.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.stickerdata.ClgSingleFingerView;
import com.drabedex.day.video.maker.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import helper.AppPaths;
import helper.ThemeUtils;
import model.MusicTrack;

/**
 * 360x640 dp at xhdpi (2x) gives a 720x1280 px screen, which keeps the pixel positions in the
 * sticker test stable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SinglePhotoEffectActivityTest {
    /**
     * Set by open; each test works on one instance.
     */
    SinglePhotoEffectActivity activity;

    /** Opens the screen as CroppedImageCallback does; the bundled song is 12 s long, as the device finds it. */
    void open(String photo) throws Exception {
        // This is the duration the media layer is given for temp.mp3; open below waits until the
        // screen has read a duration above zero.
        playable(new File(AppPaths.musicDir, "temp.mp3").getAbsolutePath(), 12068);
        Intent intent = new Intent().putExtra("processedImagePath", photo);
        activity = Robolectric.buildActivity(SinglePhotoEffectActivity.class, intent).setup().get();
        // The music loads asynchronously, so a test starts only once app.music has a positive
        // duration, and open fails if this takes more than 5 s.
        assertTrue(TestMedia.waitFor(() -> activity.app.music != null && activity.app.music.duration > 0, 5000));
    }

    void open() throws Exception {
        // A solid blue picture in the cache folder; the render test later samples this blue beside
        // the red sticker.
        open(TestMedia.picture(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png", 0xFF3366CC, 400).getPath());
    }

    static Bitmap shown(ImageView view) {
        // Returns null when the view has no drawable; any other drawable must be a BitmapDrawable
        // or the cast throws.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as the loading of a panel, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // obtain with no offset sets the raw coordinates equal to x and y, so handlers that read
        // raw positions see these values; the handle test passes screen positions for that reason.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void themesUnpackAndTheSelectedOnePlaysOverThePhoto() throws Exception {
        open();
        // The four bundled themes are unpacked and listed.
        ViewGroup thumbs = activity.findViewById(R.id.dEffectLayout);
        // The third thumbnail (index 2) carries the check mark on open.
        assertEquals(4, thumbs.getChildCount());
        assertEquals(View.VISIBLE, thumbs.getChildAt(2).findViewById(R.id.imgCheck).getVisibility());
        // theme.png counts among the files, so the eight frames 1.png to 8.png play.
        assertEquals(8, activity.effectPlayer.frames.size());
        Bitmap frame = shown(activity.overlayImage);
        // 50 ms of looper time is enough for the effect player to move to another frame, so the
        // overlay bitmap changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(frame.sameAs(shown(activity.overlayImage)));

        thumbs.getChildAt(0).findViewById(R.id.effectItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, thumbs.getChildAt(0).findViewById(R.id.imgCheck).getVisibility());
        assertEquals(View.GONE, thumbs.getChildAt(2).findViewById(R.id.imgCheck).getVisibility());
        // themeName is "/" plus the folder name, the form that is appended to the theme directory
        // in the next line.
        assertEquals("/" + activity.themeFolderNames.get(0), MyApplication.themeName);
        Bitmap expected = BitmapFactory.decodeFile(ThemeUtils.getThemeDir(activity) + MyApplication.themeName + "/1.png");
        // After a switch, the overlay restarts on 1.png of the new theme, compared pixel by pixel.
        assertTrue(expected.sameAs(shown(activity.overlayImage)));
    }

    @Test
    public void aTappedStickerIsAddedAndCanBeMovedTurnedScaledAndDeleted() throws Exception {
        open();
        click(R.id.dStricker);
        assertEquals(View.VISIBLE, activity.stickerLayout.getVisibility());
        assertEquals(6, activity.stickerAdapter.getItemCount());
        // Equal tops for items 0 and 5 show that all six stickers sit in one row.
        assertEquals(item(activity.stickerRecycler, 0).getTop(), item(activity.stickerRecycler, 5).getTop());
        item(activity.stickerRecycler, 0).performClick();
        item(activity.stickerRecycler, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tapped sticker adds one ClgSingleFingerView to the container, and adding the second
        // hides the first one's handle and outline.
        assertEquals(2, activity.container.getChildCount());
        ClgSingleFingerView first = (ClgSingleFingerView) activity.container.getChildAt(0);
        ClgSingleFingerView sticker = (ClgSingleFingerView) activity.container.getChildAt(1);
        assertEquals(View.INVISIBLE, first.controlView.getVisibility());
        assertEquals(View.INVISIBLE, first.outlineView.getVisibility());

        // A finger on the picture shows the handles and drags it.
        float x = sticker.getTranslationX();
        touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        touch(sticker, MotionEvent.ACTION_MOVE, sticker.getWidth() / 2f + 30, sticker.getHeight() / 2f);
        assertEquals(View.VISIBLE, sticker.controlView.getVisibility());
        // A 30 px horizontal drag moves translationX by 30, within half a pixel.
        assertEquals(x + 30, sticker.getTranslationX(), 0.5f);
        // The control handle, pulled from 100 px right of the centre to 200 px below it, turns it 90° and doubles it.
        int[] at = new int[2];
        activity.container.getLocationOnScreen(at);
        // The sticker's centre on screen: the container's screen position, plus the sticker's
        // layout offset and translation, plus half its layout-param size.
        float cx = at[0] + sticker.getLeft() + sticker.getTranslationX() + sticker.getLayoutParams().width / 2f;
        float cy = at[1] + sticker.getTop() + sticker.getTranslationY() + sticker.getLayoutParams().height / 2f;
        int width = sticker.getLayoutParams().width;
        // The pointer moves from 100 px right of the centre to 200 px below it, so the angle goes
        // from 0° to 90° and the distance from 100 to 200, a ratio of 2.
        touch(sticker.controlView, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(sticker.controlView, MotionEvent.ACTION_MOVE, cx, cy + 200);
        assertEquals(90f, sticker.getRotation(), 0.5f);
        // The new width is twice the old one less the handle's width; for example, 300 with a 40
        // px handle gives 560, within 2 px.
        assertEquals(2 * width - sticker.controlView.getWidth(), sticker.getLayoutParams().width, 2);

        sticker.findViewById(R.id.stickerDelete).performClick();
        assertEquals(1, activity.container.getChildCount());
    }

    @Test
    public void aChosenFrameCoversThePhotoAndNoFrameClearsIt() throws Exception {
        open();
        click(R.id.dFrame);
        assertEquals(View.VISIBLE, activity.frameView.getVisibility());
        RecyclerView frames = activity.findViewById(R.id.dFrameRecycle);
        // Item 2 is a real frame, while item 0 is the no-frame entry, which clears the drawable.
        item(frames, 2).performClick();
        assertNotNull(activity.img_Frame.getDrawable());
        item(frames, 0).performClick();
        assertNull(activity.img_Frame.getDrawable());
    }

    @Test
    public void buttonsShowTheirPanelsAndATapPausesOrPlaysThePreview() throws Exception {
        open();
        click(R.id.dEdit);
        assertEquals(View.VISIBLE, activity.editLayout.getVisibility());
        click(R.id.dTheme);
        assertEquals(View.VISIBLE, activity.effectLayout.getVisibility());
        // The panels are exclusive: opening the theme panel hides the edit panel.
        assertEquals(View.GONE, activity.editLayout.getVisibility());

        assertTrue(activity.musicPlayer.isPlaying());
        // The preview area toggles the music player and the effect player together.
        click(R.id.dEffectPreviewLayout);
        assertFalse(activity.musicPlayer.isPlaying());
        assertFalse(activity.effectPlayer.running);
        click(R.id.dEffectPreviewLayout);
        assertTrue(activity.musicPlayer.isPlaying());
        assertTrue(activity.effectPlayer.running);
    }

    @Test
    public void textEditorResultComesBackAsASticker() throws Exception {
        open();
        click(R.id.dAddText);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextStickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // 5555 is the text editor's request code, and a cancelled result adds no sticker.
        assertEquals(5555, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(0, activity.container.getChildCount());

        // The editor hands its bitmap over through the static TextStickerActivity.textBitmap, not
        // the result intent; assertSame shows that this same bitmap becomes the sticker's image.
        TextStickerActivity.textBitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        ClgSingleFingerView sticker = (ClgSingleFingerView) activity.container.getChildAt(0);
        assertSame(TextStickerActivity.textBitmap, shown(sticker.imageView));
    }

    @Test
    public void chosenMusicReplacesTheBundledSong() throws Exception {
        open();
        click(R.id.dMusic);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MusicSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        // The music screen is opened with request code 101.
        assertEquals(101, started.requestCode);
        // The music screen leaves the trimmed song in the application, as MusicTrimActivity does.
        File song = TestMedia.song(new File(AppPaths.musicDir, "trimmed.mp3"), 3);
        playable(song.getPath(), 3000);
        activity.app.music = new MusicTrack();
        activity.app.music.path = song.getPath();
        // The "result" extra set to true tells the screen to load whatever app.music now holds;
        // the screen then sets customMusic and loops the new song.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertTrue(activity.app.customMusic);
        assertTrue(activity.musicPlayer.isLooping());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(activity.musicPlayer).getDataSource());
        // A screen opened while the chosen song is set plays it at once.
        SinglePhotoEffectActivity next = Robolectric.buildActivity(SinglePhotoEffectActivity.class, activity.getIntent()).setup().get();
        assertTrue(next.musicPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(next.musicPlayer).getDataSource());
    }

    @Test
    public void moreThemesNeedsANetworkAndItsThemeIsApplied() throws Exception {
        open();
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network reads as offline; the real info is kept so it can be restored
        // below.
        shadowOf(network).setActiveNetworkInfo(null);
        click(R.id.llMoreEffect);
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(network).setActiveNetworkInfo(connected);
        click(R.id.llMoreEffect);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoCropActivity.class.getName(), started.intent.getComponent().getClassName());
        // With a network, the theme list opens as PhotoCropActivity with request code 100.
        assertEquals(100, started.requestCode);
        // The theme list unpacks the downloaded theme before it answers with its name.
        try (FileInputStream zip = new FileInputStream("stubs/data/themes/theme5.zip")) {
            ThemeUtils.unzip(zip, ThemeUtils.getThemeDir(activity));
        }
        // The answer "Theme5" selects the lower-case folder, giving themeName "/theme5"; the list
        // grows to five, and the new theme is checked and playing.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", "Theme5"));
        assertEquals("/theme5", MyApplication.themeName);
        ViewGroup thumbs = activity.findViewById(R.id.dEffectLayout);
        assertEquals(5, thumbs.getChildCount());
        // The index is looked up because the order of the folders is decided by the screen.
        int index = activity.themeFolderNames.indexOf("theme5");
        assertEquals(View.VISIBLE, thumbs.getChildAt(index).findViewById(R.id.imgCheck).getVisibility());
        assertTrue(activity.effectPlayer.running);
    }

    @Test
    public void backClosesTheStickerPanelThenAsks() throws Exception {
        open();
        click(R.id.dStricker);
        // Opening the sticker panel shows a progress dialog; it is kept to prove that the first
        // back opens no new dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        click(R.id.dBack);
        assertEquals(View.GONE, activity.stickerLayout.getVisibility());
        assertSame(progress, ShadowDialog.getLatestDialog());

        // With no panel open, back asks first: "no" dismisses the dialog and keeps the screen,
        // while "yes" on a second ask finishes it.
        click(R.id.dBack);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
        click(R.id.dBack);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingPhotoClosesTheScreen() throws Exception {
        // The path leads to no file, so the screen toasts and finishes during setup.
        open("/nowhere/crop.png");
        assertEquals("ERROR: Cannot manipulate the selected photo!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneSavesATenSecondVideoWithSoundAndPlayOpensIt() throws Exception {
        open();
        click(R.id.dStricker);
        item(activity.stickerRecycler, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        activity.processText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        activity.findViewById(R.id.dDone).performClick();
        // Done shows the progress dialog at once while the rendering runs off the main thread.
        assertTrue(activity.dialog.isShowing());
        // The bundled 12 s song is listed twice, to cover ten seconds.
        assertEquals(2, Files.readAllLines(activity.audioListFile.toPath()).size());
        // Rendering may take up to 60 s, and the play layout appears only when it is done.
        assertTrue(TestMedia.waitFor(() -> activity.playLayout.getVisibility() == View.VISIBLE, 60000));
        // The watcher recorded every progress text, so the 100% message must have been shown
        // before the success text replaced it.
        assertTrue(shown.toString(), shown.contains("Rendering Video (100%)..."));
        assertEquals("Your video was saved successfully.", activity.processText.getText().toString());
        // Both layer images are written at 720x720, the size of the frame sampled at the end.
        for (File layer : new File[]{new File(AppPaths.savePath, "bitmap_temp.png"), new File(AppPaths.tempDir, "single_temp.png")}) {
            Bitmap picture = BitmapFactory.decodeFile(layer.getPath());
            assertEquals(720, picture.getWidth());
            assertEquals(720, picture.getHeight());
        }

        activity.playVideoText.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        // The share intent's "filepath" extra names the saved video.
        File saved = new File(share.getStringExtra("filepath"));
        assertEquals(new File(AppPaths.savePath, "Republic Photo Effect Video"), saved.getParentFile());
        // The name is "RepublicVideo", then 8 digits, an underscore, 6 digits and ".mp4".
        assertTrue(saved.getName().matches("RepublicVideo\\d{8}_\\d{6}\\.mp4"));
        // ffprobe prints each stream's codec type and then the format duration, one value per line
        // with no keys, so the last token is the duration.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "default=nw=1:nk=1", saved.getPath()).start();
        List<String> lines = List.of(new String(probe.getInputStream().readAllBytes()).trim().split("\\s+"));
        assertTrue(lines.toString(), lines.contains("video") && lines.contains("audio"));
        // The video lasts 10 s, within half a second.
        assertEquals(10.0, Double.parseDouble(lines.get(lines.size() - 1)), 0.5);
        // The red sticker of the overlay layer sits in the middle of the blue photo.
        File still = TestMedia.ffmpeg(new File(AppPaths.tempDir, "still.png"), "-ss", "1", "-i", saved.getPath(), "-frames:v", "1");
        // (360, 360) is the centre of the 720x720 frame; high red and low blue show that the
        // sticker layer is drawn over the blue photo.
        int middle = BitmapFactory.decodeFile(still.getPath()).getPixel(360, 360);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 180 && Color.blue(middle) < 100);
    }

    @Test
    public void aFailedJoinClosesTheProgressDialog() throws Exception {
        open();
        // Deleting the song makes the join step fail, and the dialog must still close within 20 s.
        new File(activity.app.music.path).delete();
        activity.findViewById(R.id.dDone).performClick();
        assertTrue(activity.dialog.isShowing());
        assertTrue(TestMedia.waitFor(() -> !activity.dialog.isShowing(), 20000));
    }
}
