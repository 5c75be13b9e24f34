/*
 * Tests the Create button end to end: rendered frames, the chosen duration and overlay, and the
 * song become an mp4 that ProgressActivity hands on to the effect screen. create() drives the
 * preview to Done, builds ProgressActivity from the intent it started, and then runs
 * CreateVideoService by hand. The frames, notification and toast are checked through Robolectric
 * shadows. The video file is checked with the external ffprobe and ffmpeg tools, so they must be
 * installed for these tests to pass. Each test calls select before create, because create relies
 * on a selection already being in place.
 */
package com.drabedex.day.video.maker.service;

import static com.drabedex.day.video.maker.TestMedia.item;
import static com.drabedex.day.video.maker.activity.VideoPhotoActivityTest.near;
import static com.drabedex.day.video.maker.activity.VideoPhotoActivityTest.pixel;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.activity.ProgressActivity;
import com.drabedex.day.video.maker.activity.VideoEffectActivity;
import com.drabedex.day.video.maker.activity.VideoPhotoActivity;
import com.drabedex.day.video.maker.activity.VideoPhotoActivityTest;
import com.drabedex.day.video.maker.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import helper.AppPaths;
import model.MusicTrack;

/** Create on the preview: an mp4 of the frames, the overlay and the song, followed in ProgressActivity. */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoServiceTest {
    ProgressActivity progress;

    /** Renders 3 photos, picks 1.5 s and frame 1, clicks Create and runs the service with ProgressActivity up. */
    NotificationManager create() throws Exception {
        VideoPhotoActivity preview = VideoPhotoActivityTest.open();
        VideoPhotoActivityTest.render();
        preview.findViewById(R.id.dDuration).performClick();
        // Duration item 1 is 1.5 s.
        item(preview.durationRecycler, 1).performClick();
        preview.findViewById(R.id.dFrame).performClick();
        item(preview.frameRecycler, 1).performClick();
        preview.findViewById(R.id.dDoneLayout).performClick();
        // Done finishes the preview and starts both ProgressActivity and CreateVideoService.
        assertTrue(preview.isFinishing());
        progress = Robolectric.buildActivity(ProgressActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        Intent intent = shadowOf(preview.getApplication()).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), intent.getComponent().getClassName());
        // Runs the main-thread tasks queued so far before the service starts.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(CreateVideoService.class, intent).create().startCommand(0, 1);
        // Runs a single queued task, enough for the first progress notification to be posted.
        shadowOf(Looper.getMainLooper()).runOneTask();
        NotificationManager notifications = (NotificationManager) preview.getSystemService(Context.NOTIFICATION_SERVICE);
        // android.text is the key under which Notification stores its content text; id 1001 is the
        // progress notification.
        assertEquals("0%", shadowOf(notifications).getNotification(1001).extras.getCharSequence("android.text").toString());
        return notifications;
    }

    static String ffprobe(String entries, String file) throws Exception {
        // csv=p=0 prints bare values without section names, and -v error keeps log lines out of
        // the output read back.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file).start();
        return new String(p.getInputStream().readAllBytes());
    }

    @Test
    public void makesTheVideoAndOpensItInTheEffectScreen() throws Exception {
        VideoPhotoActivityTest.select(3);
        NotificationManager notifications = create();
        // Peeking leaves the started intent queued, so the next line can still take it.
        assertTrue(TestMedia.waitFor(() -> shadowOf(progress).peekNextStartedActivity() != null, 60000));
        Intent effect = shadowOf(progress).getNextStartedActivity();
        assertEquals(VideoEffectActivity.class.getName(), effect.getComponent().getClassName());
        String video = effect.getStringExtra("path");
        // (3 - 1) photos x 1.5 s = 3 s, with the song.
        assertEquals(3.0, Double.parseDouble(ffprobe("format=duration", video)), 0.1);
        // The stream list includes an audio stream, so the song was muxed in.
        assertTrue(ffprobe("stream=codec_type", video).contains("audio"));
        assertTrue(progress.progressBar.progress > 0);
        assertTrue(progress.progressText.getText().toString().endsWith("%"));
        // The progress notification is removed once the video is done.
        assertNull(shadowOf(notifications).getNotification(1001));
        // The overlay frame shows at the edge of the video's pictures.
        File picture = TestMedia.ffmpeg(new File(AppPaths.tempDir, "created.png"), "-ss", "1.2", "-i", video, "-frames:v", "1");
        // x = 0.02 samples the left edge, where the overlay frame covers the photo.
        assertTrue(near(pixel(AppPaths.frameFile.getPath(), 0.02f, 0.5f), pixel(picture.getPath(), 0.02f, 0.5f)));
    }

    @Test
    public void failedRunTellsTheUser() throws Exception {
        VideoPhotoActivityTest.select(3);
        MyApplication.instance.music = new MusicTrack();
        // A custom song path that does not exist makes the run fail.
        MyApplication.instance.music.path = "/nonexistent/song.mp3";
        MyApplication.instance.customMusic = true;
        NotificationManager notifications = create();
        assertTrue(TestMedia.waitFor(() -> ShadowToast.getLatestToast() != null, 60000));
        assertEquals("Video creation failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications).getNotification(1001));
        // A failed run starts no effect screen.
        assertNull(shadowOf(progress).getNextStartedActivity());
    }
}
