/*
 * Parses the JSON reply of the app-list request on the start screen and sets two static AdManager
 * flags from it. It then fills StartActivity.selectedItems with the listed apps and shows the
 * list.
 */
package app.effect;

import android.view.View;

import com.android.volley.Response;
import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.StartActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdManager;
import model.AppItem;

    public class StartAdsResponseListener implements Response.Listener {
        public final StartActivity activity;

        public StartAdsResponseListener(StartActivity activity) {
            this.activity = activity;
        }

        /**
         * "data" is read before the flags, so a missing array leaves showNativeAd and adsEnabled
         * unchanged.
         */
        @Override
        public final void onResponse(Object response) {
            try {
                // The response must be a String. Any other type throws ClassCastException, which
                // the JSONException catch does not handle.
                JSONObject json = new JSONObject((String) response);
                JSONArray apps = json.getJSONArray("data");
                // The isfirst value is discarded, but getString throws when the key is missing,
                // which ends parsing before either flag is written.
                json.getString("isfirst");
                AdManager.showNativeAd = json.getString("isservice");
                AdManager.adsEnabled = json.getString("isstart");
                for (int i = 0; i < apps.length(); i++) {
                    AppItem appItem = new AppItem();
                    JSONObject appJson = apps.getJSONObject(i);
                    String name = appJson.getString("Name");
                    String icon = appJson.getString("Icon");
                    String link = appJson.getString("Link");
                    appItem.icon = icon;
                    appItem.name = name;
                    appItem.link = link;
                    // Entries whose Link contains this app's own package name are skipped, so the
                    // app does not list itself. The rest are appended to the static list, which is
                    // not cleared first.
                    if (!link.contains(activity.getPackageName())) {
                        StartActivity.selectedItems.add(appItem);
                    }
                }
                // The UI is updated only after every entry has parsed. A JSONException in any
                // entry skips these steps, though entries added before the failure stay in the
                // list.
                activity.adapter.notifyDataSetChanged();
                activity.adsRecycler.setAdapter(activity.adapter);
                activity.findViewById(R.id.linAds).setVisibility(View.VISIBLE);
                activity.updateAdsVisibility();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
