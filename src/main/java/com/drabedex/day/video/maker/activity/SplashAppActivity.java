/*
 * Shows a splash layout and starts a 5000 ms countdown on a PausableHandler built with
 * SplashHandlerCallback. onPause records how long each pending entry still had and then removes
 * all messages from the handler; onResume re-sends those entries with the delay that was left. The
 * paused flag and needsResume make these steps run only once for each pause and resume pair.
 */
package com.drabedex.day.video.maker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import com.drabedex.day.video.maker.R;

import java.util.ArrayList;

import app.effect.SplashHandlerCallback;
import timer.PausableHandler;

@SuppressLint("CustomSplashScreen")
public final class SplashAppActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public final PausableHandler splashTimer;
    public boolean needsResume;

    public SplashAppActivity() {
        SplashHandlerCallback mCallbacksHandler = new SplashHandlerCallback(this);
        splashTimer = new PausableHandler(mCallbacksHandler);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_splash);

        splashTimer.handler.sendEmptyMessageDelayed(-1, 5000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Records whether the countdown was running, so onResume restarts only a countdown that
        // this pause stopped.
        needsResume = !splashTimer.paused;

        PausableHandler countDownTimer = splashTimer;
        if (!countDownTimer.paused){
            countDownTimer.paused = true;
            ArrayList<PausableHandler.PendingMessage> tasks = (ArrayList<PausableHandler.PendingMessage>) countDownTimer.queue.entries.clone();
            // remember how much delay each pending message had left
            for (PausableHandler.PendingMessage listener : tasks) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // For example, an entry due at 10000 ms of uptime and paused at 7000 has 3000 ms
                // left.
                listener.remaining = listener.dueTime - uptimeMillis;
            }
            tasks.size();
            // Passing null removes every pending message and callback on this handler, while
            // queue.entries still keeps the entries for resume.
            countDownTimer.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsResume){
            PausableHandler countDownTimer = splashTimer;
            if (countDownTimer.paused){
                countDownTimer.paused = false;
                ArrayList<PausableHandler.PendingMessage> tasks = (ArrayList<PausableHandler.PendingMessage>) countDownTimer.queue.entries.clone();
                countDownTimer.queue.entries.size();
                countDownTimer.queue.entries.clear();
                // post the pending messages again with their remaining delay
                for (PausableHandler.PendingMessage listener : tasks) {
                    // An entry that is already overdue gets 0 and is sent at once.
                    listener.remaining = Math.max(0L, listener.remaining);

                    countDownTimer.handler.sendMessageDelayed(listener.message, listener.remaining);
                }
                tasks.size();
            }
        }
    }
}
