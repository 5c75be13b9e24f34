/*
 * Reports the final export for SinglePhotoEffectActivity in the activity's progress dialog, with
 * every UI change posted through runOnUiThread. Success clears the .lastvideos folder under the
 * save path. It then reveals the play controls and binds them to the exported file at videoPath.
 * Failure only dismisses the dialog.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

import java.io.File;

import helper.AppPaths;
import listener.ProgressListener;

public class SinglePhotoExportCallback implements ProgressListener {
    final String videoPath;
    final SinglePhotoEffectActivity activity;
    public SinglePhotoExportCallback(SinglePhotoEffectActivity activity,String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }
    @Override
    public void onSuccess() {
        // The flag is set on the calling thread and read again inside the Runnable, so the UI
        // update happens only if it is still true when the UI thread runs it.
        activity.exportDone = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.exportDone) {
                    File fp = new File(AppPaths.savePath, ".lastvideos");
                    if (fp.exists()) {
                        for (File ff : fp.listFiles()) {
                            ff.delete();
                        }
                    }
                    activity.playLayout.setVisibility(View.VISIBLE);
                    activity.processText.setText("Your video was saved successfully.");
                    activity.dialogTitle.setText("Click the Play button to watch your beautiful video.");
                    activity.playVideoText.setOnClickListener(new ShareVideoClickListener(activity, videoPath));
                }
            }
        });
    }
    @Override
    public void onFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dialog.dismiss();
            }
        });
    }
    @Override
    public void onProgress(final float percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress arrives as a fraction. For example, 0.456 becomes 45 and shows
                // 'Exporting Video (45%)...'. Scaled values outside 0 to 100 leave the last text
                // in place.
                int pp = (int) (percent * 100);
                if(pp >= 0 && pp <= 100){
                    activity.processText.setText("Exporting Video".concat(" (" + pp + "%)..."));
                }
            }
        });
    }
}
