/*
 * start() brings up the local more-apps and theme HTTP servers and fills the TestMedia store. It
 * then drives the launch by hand: it builds the splash, lets the looper run five simulated
 * seconds, and builds whichever activity the splash started. That screen settles through idle()
 * and is handed to save(). Both servers are stopped in the finally block, whatever fails in
 * between.
 */
package com.drabedex.day.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.drabedex.day.video.maker.activity.SplashAppActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.MoreAppsServer;
import stubserver.ThemeServer;

/**
 * The README's start: fills the device with photos, songs and a clip that it makes, grants the storage
 * permissions as a user would, runs the launcher under Robolectric with the more-apps and theme server
 * stand-ins, waits out the splash and saves the screen it reaches as target/start-screen.png. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Draws the decor view at its laid-out size into a bitmap and writes it as a PNG under target,
     * relative to the working directory. FileOutputStream does not create that folder, so it must
     * already exist.
     */
    public static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void idle(long millis) throws InterruptedException {
        // Runs the main looper's queued work, then sleeps 100 ms of real time so background
        // threads can post: 3000 ms gives 30 rounds.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void start() throws Exception {
        HttpServer server = MoreAppsServer.start(8765);
        HttpServer themes = ThemeServer.start(8766, new File("stubs/data/themes"));
        try {
            File media = new File(RuntimeEnvironment.getApplication().getFilesDir(), "device");
            // install empties the store, so it must come before the add calls.
            TestMedia.install();
            int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
            // Four 480-pixel pictures, all in the bucket Camera.
            for (int i = 0; i < colors.length; i++) {
                TestMedia.add("images", TestMedia.picture(media, "photo" + i + ".png", colors[i], 480),
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            }
            TestMedia.add("audio", TestMedia.song(new File(media, "song.mp3"), 20), MediaStore.Audio.Media.DURATION, 20000);
            TestMedia.add("video", TestMedia.clip(new File(media, "clip.mp4"), 3));
            Application app = RuntimeEnvironment.getApplication();
            // Granted before the splash is built, so the splash starts with storage access.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SplashAppActivity splash = Robolectric.buildActivity(SplashAppActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The intent the splash started; if it started none, this is null and the next line
            // fails.
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The class is looked up from the intent's component and built with that intent, so
            // its extras reach the screen.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle(3000);
            save(screen, "start-screen.png");
            System.out.println("Reached " + screen.getClass().getSimpleName() + "; picture: target/start-screen.png");
        } finally {
            themes.stop(0);
            server.stop(0);
        }
    }
}
