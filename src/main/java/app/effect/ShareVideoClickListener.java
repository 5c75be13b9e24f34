/*
 * On click, shows an interstitial. Once that is done, it closes the effect dialog, opens the share
 * screen for the given file path and finishes the effect activity.
 */
package app.effect;

import android.content.Intent;
import android.view.View;

import com.drabedex.day.video.maker.activity.ShareVideoActivity;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

import ads.AdManager;

    public class ShareVideoClickListener implements View.OnClickListener {
        public final SinglePhotoEffectActivity activity;
        public final String filePath;

        public ShareVideoClickListener(SinglePhotoEffectActivity activity, String filePath) {
            this.activity = activity;
            this.filePath = filePath;
        }

        @Override
        public void onClick(View v) {
            AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
                @Override
                public final void onComplete() {
                    // The dismiss is guarded so that an exception from the dialog, for example
                    // when it is null, is only logged and the move to the share screen still
                    // happens.
                    try {
                        activity.dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(activity, ShareVideoActivity.class);
                    // The path is sent under the "filepath" extra key.
                    i.putExtra("filepath", filePath);
                    activity.startActivity(i);
                    activity.finish();
                }
            });
        }
    }
