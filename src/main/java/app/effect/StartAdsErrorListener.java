/*
 * Volley error callback for the app-list request on the start screen. It hides the linAds section
 * and then lets the activity recompute ad visibility.
 */
package app.effect;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.StartActivity;

    public class StartAdsErrorListener implements Response.ErrorListener {
        public final StartActivity activity;

        public StartAdsErrorListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.findViewById(R.id.linAds).setVisibility(View.GONE);
            activity.updateAdsVisibility();
        }
    }
