/*
 * Tests StartActivity, the home screen: its share, rate and privacy links, the exit dialog, and
 * the more-apps list fetched from a local HTTP server on port 8765. It also tests the
 * storage-permission gate on the tiles, where each tile leads, the hand-off to the progress screen
 * while a video service runs, and the cleanup of temporary files on open. reset runs before every
 * test because StartActivity.selectedItems is a static list kept between screens, and
 * AdManager.adsEnabled is a static string flag that decides whether the list shows. Each test
 * builds a screen with start and reads the intents it starts through next.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.service.CreateVideoService;
import com.drabedex.day.video.maker.service.ImageCreatorService;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import app.effect.StartAdsResponseListener;
import helper.AppPaths;
import stubserver.MoreAppsServer;
import themes.ThemeSong;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The application id, which appears in the store links.
     */
    static final String PACKAGE = "com.drabedex.day.video.maker";

    @Before
    public void reset() {
        StartActivity.selectedItems.clear();
        // The flag is a string; a later test shows that "TRUE" also counts as true.
        AdManager.adsEnabled = "false";
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric denies these permissions unless they are granted, so the tiles only open
        // screens after grant.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** The item view of the more-apps list that shows the given name, or null. */
    static View item(View list, String name) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // The parent of the first view showing the name is its row, which holds the icon and takes
        // clicks; null if no row shows the name.
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    @Test
    public void shareSendsAppNameAndStoreLink() {
        StartActivity activity = start();
        activity.findViewById(R.id.dShare).performClick();
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the app name line and ends with the store URL for PACKAGE.
        assertTrue(text, text.startsWith("Video Maker:-\n"));
        assertTrue(text, text.endsWith("\nhttps://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void rateAndPrivacyOpenTheirPages() {
        StartActivity activity = start();
        activity.findViewById(R.id.dRate).performClick();
        assertView(next(activity), "market://details?id=" + PACKAGE);
        activity.findViewById(R.id.dPrivacy).performClick();
        assertView(next(activity), "https://privacy.example/policy");
        // With no store app to open the link, the tile says so and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.dRate).performClick();
        assertEquals("Error , Please try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeClosing() {
        StartActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog has three outcomes: "no" keeps the screen, "rate" dismisses the dialog
        // and opens the store page, and "yes" finishes.
        dialog.findViewById(R.id.dNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dRate).performClick();
        assertFalse(dialog.isShowing());
        assertView(next(activity), "market://details?id=" + PACKAGE);

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dYes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsListComesFromTheServer() throws Exception {
        // MoreAppsServer answers on the same port the screen fetches from, and it is stopped in
        // finally even if an assertion fails.
        HttpServer server = MoreAppsServer.start(8765);
        try {
            StartActivity activity = start();
            View block = activity.findViewById(R.id.linAds);
            RecyclerView list = activity.findViewById(R.id.recAds);
            // The request and the list load asynchronously; the wait needs both a visible block
            // and exactly two items.
            assertTrue(TestMedia.waitFor(() -> block.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2, 10000));
            // The maker's own app is left out of the list.
            View first = item(list, "Photo Frames");
            assertNotNull(item(list, "Music Player"));
            assertNull(item(list, "Day Video Maker"));
            ImageView icon = first.findViewById(R.id.appIcon);
            // Icons load separately from the list, so the test waits for the first one.
            assertTrue(TestMedia.waitFor(() -> icon.getDrawable() != null, 10000));
            first.performClick();
            assertView(next(activity), "https://play.google.com/store/apps/details?id=com.example.photoframes");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void moreAppsHiddenWhenTheServerFails() throws Exception {
        View block;
        // A server that takes the request and hangs up without an answer, once the block shows.
        try (ServerSocket server = new ServerSocket(8765, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            block = start().findViewById(R.id.linAds);
            // Forcing the block visible lets the wait below see the screen hide it again after the
            // failure.
            block.setVisibility(View.VISIBLE);
            server.accept().close();
        }
        assertTrue(TestMedia.waitFor(() -> block.getVisibility() == View.GONE, 10000));
        // A failed request leaves the kept list empty.
        assertTrue(StartActivity.selectedItems.isEmpty());
    }

    @Test
    public void moreAppsHiddenUnlessTheFlagIsTrue() {
        StartActivity activity = start();
        // The JSON goes straight to the listener; with adsEnabled still "false" from reset, its
        // one item is kept in selectedItems but the block stays hidden.
        new StartAdsResponseListener(activity).onResponse("{\"data\":[{\"Name\":\"A\",\"Icon\":\"file:stubs/data/icon1.png\",\"Link\":\"https://a\"}],"
                + "\"isfirst\":\"true\",\"isservice\":\"true\",\"isstart\":\"no\"}");
        assertEquals(1, StartActivity.selectedItems.size());
        assertEquals(View.GONE, activity.findViewById(R.id.linAds).getVisibility());

        // A later start screen shows the kept list without asking again; the flag's letter case is not minded.
        AdManager.adsEnabled = "TRUE";
        StartActivity later = start();
        assertEquals(View.VISIBLE, later.findViewById(R.id.linAds).getVisibility());
        assertNotNull(item(later.findViewById(R.id.recAds), "A"));
    }

    @Test
    public void tilesNeedTheStoragePermissions() {
        StartActivity activity = start();
        // Without grant, each of the four tiles must toast and start nothing; ShadowToast.reset
        // clears the previous toast so every click has to raise its own.
        for (int id : new int[]{R.id.dSingleImage, R.id.dPhotoVideo, R.id.dSelectVideo, R.id.dCreation}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("Allow Permission First !", ShadowToast.getTextOfLatestToast());
            assertNull(next(activity));
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void photoTilesOpenPhotoSelectInTheirMode() {
        TestMedia.install();
        grant();
        StartActivity activity = start();
        activity.findViewById(R.id.dSingleImage).performClick();
        assertFalse(StartActivity.photoVideoMode);
        // The tile's intent builds the next screen; photoVideoMode is a static field set by the
        // tile, and in single mode the done bar stays hidden.
        PhotoSelectActivity single = Robolectric.buildActivity(PhotoSelectActivity.class, next(activity)).setup().get();
        assertEquals(View.GONE, single.findViewById(R.id.dDoneLayout).getVisibility());

        activity.findViewById(R.id.dPhotoVideo).performClick();
        assertTrue(StartActivity.photoVideoMode);
        PhotoSelectActivity slideshow = Robolectric.buildActivity(PhotoSelectActivity.class, next(activity)).setup().get();
        assertEquals(View.VISIBLE, slideshow.findViewById(R.id.dDoneLayout).getVisibility());
    }

    @Test
    public void selectVideoOpensTheEffectsWithThePickedPath() throws Exception {
        TestMedia.install();
        grant();
        StartActivity activity = start();
        activity.findViewById(R.id.dSelectVideo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The video pick uses request code 444, and the started intent wraps the ACTION_PICK
        // intent in its EXTRA_INTENT.
        assertEquals(444, pick.requestCode);
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("video/*", picker.getType());
        // Cleared so that next only sees what the result starts.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(next(activity));

        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        video.createNewFile();
        // The URI stands in for what the picker returns, and the effect screen must receive the
        // file's absolute path under "path", not the URI.
        Uri uri = TestMedia.add("video", video);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent effect = next(activity);
        assertEquals(VideoEffectActivity.class.getName(), effect.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), effect.getStringExtra("path"));
    }

    @Test
    public void creationOpensTheSavedVideos() {
        grant();
        StartActivity activity = start();
        activity.findViewById(R.id.dCreation).performClick();
        Intent intent = next(activity);
        assertEquals(SavedVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(SavedVideoActivity.class, intent).setup().get());
    }

    @Test
    public void runningServiceHandsOverToProgress() throws Exception {
        AppPaths.rootDir.mkdirs();
        File temp = new File(AppPaths.rootDir, "single_temp.png");
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        for (Class<?> service : new Class<?>[]{CreateVideoService.class, ImageCreatorService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
            // In each pass only that one service is listed as running.
            shadowOf(manager).setServices(List.of(info));
            temp.createNewFile();
            // Only create is run, because the screen finishes itself there and hands over to
            // ProgressActivity with "VideoMaker" set to true.
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();
            assertTrue(activity.isFinishing());
            Intent intent = next(activity);
            assertEquals(ProgressActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("VideoMaker", false));
            // The progress screen takes over the service's progress reports.
            ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
            assertEquals(progress, MyApplication.instance.progressListener);
            // The temporary files are left alone while a service works.
            assertTrue(temp.exists());
        }
    }

    @Test
    public void startRemovesTemporaryFilesAndResetsTheProject() throws Exception {
        // Two temporary folders under rootDir, with files created below so that open has something
        // to clear.
        File selected = new File(AppPaths.rootDir, ".SelectedImage");
        File tempVideos = new File(AppPaths.rootDir, ".Tempvideos");
        new File(selected, "sub").mkdirs();
        new File(selected, "sub/b.png").createNewFile();
        tempVideos.mkdirs();
        String[] names = {".SelectedImage/a.png", "single_temp.png", "bitmap_temp.png", "overlay.png", ".Tempvideos/v.mp4"};
        for (String name : names) {
            new File(AppPaths.rootDir, name).createNewFile();
        }
        // Set to values other than the defaults, so open must reset them.
        MyApplication.instance.isEditMode = true;
        MyApplication.instance.selectedTheme = null;
        start();
        for (String name : names) {
            assertFalse(name, new File(AppPaths.rootDir, name).exists());
        }
        // A folder inside .SelectedImage that is not empty stays.
        assertTrue(new File(selected, "sub/b.png").exists());
        assertTrue(tempVideos.isDirectory());
        assertFalse(MyApplication.instance.isEditMode);
        assertEquals(ThemeSong.Shine, MyApplication.instance.selectedTheme);
        // The reset to Shine is also written to the "theme" preferences under "current_theme".
        assertEquals(ThemeSong.Shine.toString(), RuntimeEnvironment.getApplication().getSharedPreferences("theme", 0).getString("current_theme", null));
    }
}
