/*
 * Handler callback for the splash screen. On a message whose what is -1, it opens StartActivity
 * and finishes the splash so back does not return to it.
 */
package app.effect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drabedex.day.video.maker.activity.SplashAppActivity;
import com.drabedex.day.video.maker.activity.StartActivity;

    public class SplashHandlerCallback implements Handler.Callback {
        public final SplashAppActivity activity;

        public SplashHandlerCallback(SplashAppActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean handleMessage(Message msg) {
            SplashAppActivity splashActivity = this.activity;
            if (msg.what == -1) {
                splashActivity.startActivity(new Intent(splashActivity, StartActivity.class));
                splashActivity.finish();
            }
            // Returning false, for every message, lets the Handler's own handleMessage run as
            // well.
            return false;
        }
    }
