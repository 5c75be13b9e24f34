/*
 * Tests the theme screen against a local HTTP server on PORT. open starts a stub theme server over
 * stubs/data/themes and then builds the activity. The tests check the request it sends, the
 * listing, the dropping of themes already on the device, the download and the result it returns.
 * The server field is shared by open, by the tests that replace or stop it, and by stopServer,
 * which shuts it after each test so the port is free again. networks and network shape
 * Robolectric's connectivity service for the offline and wifi-only cases.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.ThemeServer;
import util.SecurityUtil;

/** The theme screen: list from the theme server, download, hand-over to an effect screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {
    // the port of the theme server setting that the mediacore library hands back
    static final int PORT = URI.create(System.getenv().getOrDefault("MEDIACORE_URL", "http://localhost:8766/themes")).getPort();
    HttpServer server;

    @After
    public void stopServer() {
        // Tests that stop the server themselves set this to null, so it is not stopped twice.
        if (server != null) {
            server.stop(0);
        }
    }

    PhotoCropActivity open() throws Exception {
        // The server starts before the activity, so the request made when the activity is created
        // finds the port open.
        server = ThemeServer.start(PORT, new File("stubs/data/themes"));
        return Robolectric.buildActivity(PhotoCropActivity.class, new Intent()).setup().get();
    }

    static ViewGroup grid(PhotoCropActivity activity) {
        // The recycler's first child wraps the grid whose children are the theme items, so the
        // tests depend on this two-level nesting.
        return (ViewGroup) ((ViewGroup) activity.dataListRecycler.getChildAt(0)).getChildAt(0);
    }

    static String name(View item) {
        return ((TextView) item.findViewById(R.id.themeName)).getText().toString();
    }

    @Test
    public void listsTheServersThemesInThreeColumns() throws Exception {
        PhotoCropActivity activity = open();
        // mediaLoader becoming non-null marks the list as bound. The stub data then gives exactly
        // theme5 and theme6, in that order.
        assertTrue(TestMedia.waitFor(() -> activity.mediaLoader != null, 10000));
        ViewGroup grid = grid(activity);
        assertEquals(2, grid.getChildCount());
        assertEquals("theme5", name(grid.getChildAt(0)));
        assertEquals("theme6", name(grid.getChildAt(1)));
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(View.GONE, activity.dataFoundLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.dataListRecycler.getVisibility());
        // side by side, each a third of the width
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // The second item's left edge must sit at a third of the recycler's width, within 2 px;
        // for example, 720 px wide gives 240.
        assertEquals(activity.dataListRecycler.getWidth() / 3, grid.getChildAt(1).getLeft(), 2);
        ImageView thumb = grid.getChildAt(1).findViewById(R.id.themeThumb);
        // Thumbnails arrive after binding, so the test waits up to 5000 ms for a drawable.
        assertTrue(TestMedia.waitFor(() -> thumb.getDrawable() != null, 5000));
    }

    @Test
    public void themesOnTheDeviceAreLeftOutAndNoneLeftShowsNoData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Folders under files/Theme_Zip named after both served themes mark them as installed, so
        // the filtered list is left empty.
        new File(context.getFilesDir(), "Theme_Zip/theme5").mkdirs();
        new File(context.getFilesDir(), "Theme_Zip/theme6").mkdirs();
        PhotoCropActivity activity = open();
        assertTrue(TestMedia.waitFor(() -> activity.items != null, 10000));
        assertEquals(0, activity.items.size());
        assertFalse(activity.progressDialog.isShowing());
        // With nothing to list, the no-data layout shows and the recycler is hidden.
        assertEquals(View.VISIBLE, activity.dataFoundLayout.getVisibility());
        assertEquals(View.GONE, activity.dataListRecycler.getVisibility());
    }

    /** Sets the device's networks (none active) for the connectivity check; the type names are the device's. */
    static void networks(boolean wifiConnected) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network, only the per-type entries decide. Ethernet is connected in every
        // call, so the offline test also shows that it is not counted.
        connectivity.setActiveNetworkInfo(null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        // only WIFI and MOBILE networks count
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
    }

    static NetworkInfo network(int type, String name, boolean connected) {
        // The detailed state is IDLE, with subtype 0 and available set to true; only the connected
        // flag changes the state between CONNECTED and DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name); // the shadow leaves it empty
        return info;
    }

    @Test
    public void offlineSendsNoRequestAndShowsNoDialog() throws Exception {
        networks(false);
        // Built without open, so no server runs. A null requestQueue shows that no request was
        // ever queued.
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, new Intent()).setup().get();
        assertFalse(activity.progressDialog.isShowing());
        assertNull(MyApplication.instance.requestQueue);
        assertNull(activity.items);
    }

    @Test
    public void connectedWifiCountsAsOnlineWithoutActiveNetwork() throws Exception {
        networks(true);
        // Only wifi is connected and no network is active, yet the list still loads.
        PhotoCropActivity activity = open();
        assertTrue(TestMedia.waitFor(() -> activity.mediaLoader != null, 10000));
    }

    @Test
    public void serverErrorLeavesTheScreenAsItIs() throws Exception {
        String[] seen = new String[3];
        // A hand-made server on the same port records the method, the Authorization header and the
        // body, then answers 500 with no body (length -1).
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/themes", exchange -> {
            seen[0] = exchange.getRequestMethod();
            seen[1] = exchange.getRequestHeaders().getFirst("Authorization");
            seen[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, new Intent()).setup().get();
        assertTrue(TestMedia.waitFor(() -> seen[2] != null, 10000));
        // The condition never holds, so this is a plain 1000 ms pause that lets the error response
        // reach the activity before the checks; its result is ignored on purpose.
        TestMedia.waitFor(() -> false, 1000);
        assertEquals("POST", seen[0]);
        assertEquals(activity.getBaseContextData(), seen[1]);
        // Only the first &-separated field is compared: the package name, a dot, then
        // SecurityUtil's key.
        assertEquals("package=" + activity.getPackageName() + "." + SecurityUtil.getKey(), seen[2].split("&")[0]);
        // After the error the progress dialog is still up, no items exist and the recycler stays
        // hidden.
        assertTrue(activity.progressDialog.isShowing());
        assertNull(activity.items);
        assertEquals(View.GONE, activity.dataListRecycler.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedDownloadSaysSoAndStays() throws Exception {
        PhotoCropActivity activity = open();
        assertTrue(TestMedia.waitFor(() -> activity.mediaLoader != null, 10000));
        // Stopping the server after the list has loaded makes the download of the first item,
        // theme5, fail.
        server.stop(0);
        server = null;
        grid(activity).getChildAt(0).performClick();
        assertTrue(TestMedia.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(activity.isFinishing());
        // A failed download leaves no theme5 folder behind.
        assertFalse(new File(activity.getFilesDir(), "Theme_Zip/theme5").exists());
    }

    @Test
    public void reviewRequestGetsNoReviewAndStartsNothing() throws Exception {
        PhotoCropActivity activity = open();
        // A plain 500 ms pause, after which no activity may have been started and the screen must
        // still be open.
        TestMedia.waitFor(() -> false, 500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadedThemeIsAppliedByTheSinglePhotoScreen() throws Exception {
        File picture = TestMedia.picture(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png", Color.YELLOW, 200);
        SinglePhotoEffectActivity effects = Robolectric.buildActivity(SinglePhotoEffectActivity.class,
                new Intent().putExtra("processedImagePath", picture.getAbsolutePath())).setup().get();
        // The server starts after the effect screen is built and just before the theme screen is
        // requested.
        server = ThemeServer.start(PORT, new File("stubs/data/themes"));
        effects.findViewById(R.id.llMoreEffect).performClick();
        // The more-effects tile must request PhotoCropActivity for a result, and that exact intent
        // builds the theme screen.
        Intent request = shadowOf(effects).getNextStartedActivityForResult().intent;
        assertEquals(PhotoCropActivity.class.getName(), request.getComponent().getClassName());
        PhotoCropActivity themes = Robolectric.buildActivity(PhotoCropActivity.class, request).setup().get();
        assertTrue(TestMedia.waitFor(() -> themes.mediaLoader != null, 10000));
        // Tapping theme6 downloads it. The screen then finishes with RESULT_OK and the theme name,
        // and 6.png lands under files/Theme_Zip/theme6.
        grid(themes).getChildAt(1).performClick();
        assertTrue(TestMedia.waitFor(themes::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertEquals("theme6", shadowOf(themes).getResultIntent().getStringExtra("result"));
        assertTrue(new File(effects.getFilesDir(), "Theme_Zip/theme6/6.png").isFile());

        // Handing the result back selects theme6, sets MyApplication.themeName to the name with a
        // leading slash, and starts the effect player on that theme's frames.
        shadowOf(effects).receiveResult(request, Activity.RESULT_OK, shadowOf(themes).getResultIntent());
        assertEquals("theme6", effects.themeItems.get(effects.selectedTheme).name);
        assertEquals("/theme6", MyApplication.themeName);
        assertTrue(effects.effectPlayer.running);
        assertTrue(effects.effectPlayer.frames.get(0).endsWith("/theme6/1.png"));
        assertFalse(effects.previewPlayer.stopped);
        // One second on the main looper lets the effect player draw onto the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the new theme's frames (a cyan bar, which no bundled theme has) are drawn over the photo
        Bitmap shown = ((BitmapDrawable) effects.overlayImage.getDrawable()).getBitmap();
        boolean bar = false;
        // Scans the fixed column x = 360 from top to bottom; a single cyan pixel is enough.
        for (int y = 0; y < shown.getHeight(); y++) {
            bar |= shown.getPixel(360, y) == Color.CYAN;
        }
        assertTrue(bar);
    }
}
