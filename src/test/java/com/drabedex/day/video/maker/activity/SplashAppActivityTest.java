/*
 * Checks that SplashAppActivity opens StartActivity after five seconds, moving Robolectric's
 * paused main looper forward with idleFor. next returns the class name of the next started
 * activity, or null if there is none. The first test brackets the delay between 4.9 s and 5.1 s.
 * The second shows that time spent paused does not count toward the delay.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAppActivityTest {

    static String next(SplashAppActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void opensStartScreenAfterFiveSeconds() {
        SplashAppActivity activity = Robolectric.buildActivity(SplashAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(), next(activity));
    }

    @Test
    public void pauseFreezesTheRemainingDelay() {
        ActivityController<SplashAppActivity> controller = Robolectric.buildActivity(SplashAppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 2 s have run before the pause, so 3 s of the delay remain.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(next(controller.get()));
        controller.resume();
        // 2 s before the pause plus 2.9 s after the resume make 4.9 s of running time, still short
        // of five; the next 0.2 s crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(controller.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(), next(controller.get()));
    }
}
