/*
 * An ad callback that, once the interstitial step completes, opens SinglePhotoEffectActivity with
 * the cropped picture's file path in the "processedImagePath" extra.
 */
package app.effect;

import android.content.Intent;
import android.net.Uri;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

import ads.AdManager;

/** After the interstitial, opens the single-photo effect screen on the cropped picture file. */
public class CroppedImageCallback implements AdManager.AdCallback {
    public final PhotoSelectActivity activity;
    public final Uri croppedUri;

    public CroppedImageCallback(PhotoSelectActivity activity, Uri croppedUri) {
        this.activity = activity;
        this.croppedUri = croppedUri;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(activity, SinglePhotoEffectActivity.class);
        // getPath() sends only the path part of the Uri, which names a file when the Uri is a file
        // Uri.
        intent.putExtra("processedImagePath", croppedUri.getPath());
        activity.startActivity(intent);
    }
}
