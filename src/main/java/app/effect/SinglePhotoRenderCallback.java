/*
 * Drives the first stage of the single-photo video build. It reports rendering progress and, after
 * a successful render, starts a second FFmpeg run on the rendered video at videoPath. That run
 * overlays bitmap_temp.png from the save path and writes a timestamped .mp4 into the 'Republic
 * Photo Effect Video' folder. The run reports to a SinglePhotoExportCallback that holds the new
 * path. UI work is posted to the UI thread, and failure only dismisses the dialog.
 */
package app.effect;

import Jni.FFmpegCmd;

import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import helper.AppPaths;
import listener.ProgressListener;

public class SinglePhotoRenderCallback implements ProgressListener {
    final String videoPath;
    final SinglePhotoEffectActivity activity;
    public SinglePhotoRenderCallback(SinglePhotoEffectActivity activity,String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }
    @Override
    public void onSuccess() {
        // renderDone is checked again on the UI thread, so the merge starts only if the flag is
        // still set at that point.
        activity.renderDone = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.renderDone){
                    activity.processText.setText("Merging....");
                    File storagePath = new File(AppPaths.savePath, "Republic Photo Effect Video");
                    if (!storagePath.exists()) {
                        storagePath.mkdirs();
                        storagePath.mkdir();
                    }
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String date = dateFormat.format(new Date());
                    // The name carries a timestamp to the second (pattern yyyyMMdd_HHmmss), so two
                    // merges started in the same second target the same file.
                    File video = new File(storagePath, "RepublicVideo" + date + ".mp4");
                    File bitmapFile = new File(AppPaths.savePath,"bitmap_temp.png");
                    // scale2ref scales the image to the video's width and height, and setsar sets
                    // its sample aspect ratio to 1. The image is overlaid at x=1 along the bottom
                    // edge. The enable expression keeps the overlay off while t is between 10 and
                    // 210 seconds.
                    final String[] cmd = {"ffmpeg", "-i", videoPath,"-filter_complex", "movie="+bitmapFile.getAbsolutePath()+"[watermark];[watermark][0]scale2ref=iw:ih[wm][v];[wm]setsar=1[logo];[v][logo] overlay=1:main_h-overlay_h-1:enable=not(between'(t," + 10+",210)') " ,"-c:v", "libx264", "-crf", "24", "-preset", "ultrafast", video.getAbsolutePath()};
                    String path = video.getAbsolutePath();
                    new FFmpegCmd(3000.0f);
                    FFmpegCmd.exec(cmd, new SinglePhotoExportCallback(activity, path));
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
                // Same fraction scaling as the export stage: 0.3 shows 'Rendering Video (30%)...'.
                int pp = (int) (percent * 100);
                if(pp >= 0 && pp <= 100){
                    activity.processText.setText("Rendering Video".concat(" (" + pp + "%)..."));
                }
            }
        });
    }
}
