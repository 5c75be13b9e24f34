/*
 * On click, opens a fixed policy web page through ACTION_VIEW, started from the StartActivity held
 * here.
 */
package app.effect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drabedex.day.video.maker.activity.StartActivity;

import java.util.ArrayList;

import model.AppItem;

    public class OpenSiteClickListener implements View.OnClickListener {
        public final StartActivity activity;

        public OpenSiteClickListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Context context = this.activity;
            ArrayList<AppItem> arrayList = StartActivity.selectedItems;
            // The address is a constant, so no list or view state changes which page opens. If no
            // app handles ACTION_VIEW, startActivity throws ActivityNotFoundException, which is
            // not caught here.
            Uri uri = Uri.parse("https://privacy.example/policy");
            context.startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
        }
    }
