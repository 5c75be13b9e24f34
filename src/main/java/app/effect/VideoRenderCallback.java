/*
 * Reports rendering for VideoEffectActivity. On success it starts a second FFmpeg run that
 * overlays bitmap_temp.png from the save path onto the rendered video at videoPath. That run
 * writes a timestamped .mp4 into the 'Republic Photo Effect Video' folder and reports to a
 * VideoSaveCallback with the new path. UI changes go through runOnUiThread, and a failed render
 * changes nothing.
 */
package app.effect;

import Jni.FFmpegCmd;

import com.drabedex.day.video.maker.activity.VideoEffectActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import helper.AppPaths;
import listener.ProgressListener;

public class VideoRenderCallback implements ProgressListener {
    final String videoPath;
    final VideoEffectActivity activity;
    public VideoRenderCallback(VideoEffectActivity activity,String videoPath) {
        this.activity =activity;
        this.videoPath = videoPath;
    }
    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                activity.exportProgressText.setText("Merging....");
                File storagePath = new File(AppPaths.savePath, "Republic Photo Effect Video");
                if (!storagePath.exists()) {
                    storagePath.mkdirs();
                    storagePath.mkdir();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String date = dateFormat.format(new Date());
                File video = new File(storagePath, "RepublicVideo" + date + ".mp4");
                File bitmapFile = new File(AppPaths.savePath,"bitmap_temp.png");
                // Same watermark filter as the single-photo flow: the image is scaled to the
                // video's size and placed along the bottom edge. It is kept off while t is between
                // 10 and 210 seconds.
                final String[] cmd = {"ffmpeg", "-i", videoPath,"-filter_complex", "movie="+bitmapFile.getAbsolutePath()+"[watermark];[watermark][0]scale2ref=iw:ih[wm][v];[wm]setsar=1[logo];[v][logo] overlay=1:main_h-overlay_h-1:enable=not(between'(t," + 10+",210)') " ,"-c:v", "libx264", "-crf", "24", "-preset", "ultrafast", video.getAbsolutePath()};
                String path = video.getAbsolutePath();
                new FFmpegCmd(activity.duration);
                FFmpegCmd.exec(cmd, new VideoSaveCallback(activity, path));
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
                // The value is printed with two decimals exactly as it arrives, e.g. 12.5 shows
                // 'Rendering Video (12.50%)...'.
                activity.exportProgressText.setText(String.format("Rendering Video".concat(" (%.02f%%)..."), percent));
            }
        });
    }
}
