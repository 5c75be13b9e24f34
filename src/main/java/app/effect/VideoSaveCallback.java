/*
 * Finishes the VideoEffectActivity export. On success it empties the .lastvideos folder under the
 * save path on the calling thread. It then, on the UI thread, shows the play controls and binds
 * the play button to a VideoPlayClickListener for the saved file. Failure does nothing, and
 * progress updates reuse the rendering text format.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.VideoEffectActivity;

import java.io.File;

import helper.AppPaths;
import listener.ProgressListener;

public class VideoSaveCallback implements ProgressListener {
    final VideoEffectActivity activity;
    final String videoPath;
    public VideoSaveCallback(VideoEffectActivity activity,String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }
    @Override
    public void onSuccess() {
        File fp = new File(AppPaths.savePath,".lastvideos");
        if(fp.exists()){
            // Only entries directly inside the folder are deleted; the folder itself remains.
            for(File ff : fp.listFiles()){
                ff.delete();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.playLayout.setVisibility(View.VISIBLE);
                activity.exportProgressText.setText("Your video was saved successfully.");
                activity.dialogTitle.setText("Click the Play button to watch your beautiful video.");
                activity.playVideoText.setOnClickListener(new VideoPlayClickListener(activity,videoPath));
            }
        });
    }
    @Override
    public void onFailure() {

    }
    @Override
    public void onProgress(final float percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.exportProgressText.setText(String.format("Rendering Video".concat(" (%.02f%%)..."), percent));
            }
        });
    }
}
