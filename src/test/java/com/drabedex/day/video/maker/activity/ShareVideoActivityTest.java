/*
 * Tests ShareVideoActivity by building it through open with an intent that carries the clip's
 * path, then clicking its views and checking the player, the intents it starts and its toasts.
 * clip runs before every test and rebuilds the clip into the static field that open and the
 * assertions read. install registers a receiving app with the shadow package manager, so a share
 * button's intent can resolve once activity checking is on. The tests cover the two ways in (from
 * the list, or from an effect screen), sharing to a given package or to any app through a provider
 * URI, the toast for a missing app, and the cleanup of temporary files on open.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import helper.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest {
    /**
     * Static so the static helper open can read it; clip reassigns it before each test.
     */
    static File video;

    @Before
    public void clip() throws Exception {
        // The clip sits in the save folder's video subfolder, and the last test checks that it
        // survives the temporary-file cleanup.
        video = TestMedia.clip(new File(AppPaths.savePath, "Republic Photo Effect Video/v.mp4"), 1);
    }

    /** The share screen as the list opens it (fromList) or as the effect screens do. */
    static ShareVideoActivity open(boolean fromList) {
        // "filepath" is the only extra the effect-screen entry needs; adding "backpressed"
        // switches the screen to the list behaviour, where it plays at once and back only
        // finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareVideoActivity.class).putExtra("filepath", video.getPath());
        if (fromList) {
            intent.putExtra("backpressed", true);
        }
        // setup runs create, start and resume and makes the window visible, so autoplay has
        // already begun when the activity is returned.
        return Robolectric.buildActivity(ShareVideoActivity.class, intent).setup().get();
    }

    /** Makes the package known to the package manager as an app that takes ACTION_SEND video/mp4. */
    static void install(String pkg) throws Exception {
        // The component class name is made up; the tests match the share intent by package, action
        // and type, not by class.
        ComponentName app = new ComponentName(pkg, pkg + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/mp4");
        // The activity has to be registered before a filter can be attached to it; with
        // addActivityIfNotPresent, a second install of the same package keeps the existing entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void fromTheListPlaysAtOnceAndBackReturnsToTheList() {
        ShareVideoActivity share = open(true);
        // The player's url must equal the exact path passed in the extra.
        assertTrue(share.player.videoView.isPlaying());
        assertEquals(video.getPath(), share.player.url);
        share.findViewById(R.id.dBack).performClick();
        assertTrue(share.isFinishing());
        // A null next activity means back only finished the screen, which uncovers the list
        // beneath it.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void fromAnEffectScreenWaitsForATapAndBackOpensAFreshStartScreen() {
        ShareVideoActivity share = open(false);
        assertFalse(share.player.videoView.isPlaying());
        // The player shows the video's first frame until tapped.
        assertEquals(160, ((BitmapDrawable) share.player.thumbImageView.getDrawable()).getBitmap().getWidth());
        // A tap on the player view itself is what starts playback in this mode.
        share.player.performClick();
        assertTrue(share.player.videoView.isPlaying());
        share.findViewById(R.id.dBack).performClick();
        // In this mode back starts a new StartActivity as well as finishing.
        assertEquals(StartActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void sharesToEachAppTheVideoAsAContentUriOfThePackage() throws Exception {
        // Packages and buttons are paired by index.
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        int[] buttons = {R.id.dWhatsapp, R.id.dFacebook, R.id.dInstagram};
        ShareVideoActivity share = open(true);
        // With checking on, Robolectric refuses to start an intent that no registered activity
        // resolves, so each button's share works only once its package is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < apps.length; i++) {
            install(apps[i]);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("video/mp4", sent.getType());
            assertEquals(apps[i], sent.getPackage());
            // The read grant lets the receiving app open the content URI.
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The video leaves as a URI under the app's provider authority, not as a file path;
            // reading it back through the resolver must give the clip byte for byte.
            assertEquals("com.drabedex.day.video.maker.provider", uri.getAuthority());
            try (InputStream in = share.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
            }
        }
        // No toast at all shows that no button fell into the not-installed branch.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAnAppNotInstalledShowsItsToast() {
        ShareVideoActivity share = open(true);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.dInstagram).performClick();
        // Nothing is started, and a toast names the missing app instead.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("instagram have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSendsToAnyAppEvenAfterAnAppButton() throws Exception {
        ShareVideoActivity share = open(true);
        install("com.whatsapp");
        share.findViewById(R.id.dWhatsapp).performClick();
        // The URI from the app share is kept so it can be compared with the one the more button
        // sends.
        Uri uri = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        share.findViewById(R.id.dMoreApp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/mp4", sent.getType());
        // No package is set, so any app that takes video/mp4 may answer, and the same URI is sent
        // even after an app button has been used.
        assertNull(sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void opensWithTheTemporaryFilesCleanedAndTheVideoKept() throws Exception {
        // A leftover file in the external storage's temporary video folder, which must be gone as
        // soon as open returns.
        File oldVideo = new File(Environment.getExternalStorageDirectory(), "Video Maker/.Temp_videos/old.mp4");
        File frames = new File(AppPaths.tempDir, "frames/00001.jpg");
        oldVideo.getParentFile().mkdirs();
        frames.getParentFile().mkdirs();
        Files.write(oldVideo.toPath(), new byte[1]);
        Files.write(frames.toPath(), new byte[1]);
        open(true);
        assertFalse(oldVideo.exists());
        // The temp folder is emptied off the main thread, so the test polls for up to 5 s, and the
        // saved clip itself must remain.
        assertTrue(TestMedia.waitFor(() -> AppPaths.tempDir.list().length == 0, 5000));
        assertTrue(video.exists());
    }
}
