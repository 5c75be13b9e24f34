package listeners;

import Jni.FFmpegCmd;

import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;
import com.drabedex.day.video.maker.utils.MyApplication;

import java.io.File;

import app.effect.SinglePhotoRenderCallback;
import helper.AppPaths;
import listener.ProgressListener;

/**
 * Follows the join of the song repeats into audioFile. Once done, renders ten seconds of video from
 * the photo, the chosen theme's frames playing over it at 20 a second, and that audio; then
 * SinglePhotoRenderCallback lays the stickers and frame picture over the result.
 */
public class FfmpegCallback implements ProgressListener {
    public final SinglePhotoEffectActivity activity;

    public FfmpegCallback(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float percent) {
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
    public void onSuccess() {
        File folder = new File(AppPaths.savePath, ".lastvideos");
        folder.mkdirs();
        String output = new File(folder, "Temp_Video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        String frames = activity.getFilesDir() + "/Theme_Zip" + MyApplication.themeName + "/%d.png";
        String[] cmd = {"ffmpeg", "-loop", "1", "-framerate", "20", "-i", activity.imagePath,
                "-loop", "1", "-framerate", "20", "-i", frames, "-i", activity.audioFile.getAbsolutePath(),
                "-filter_complex", "[1:v][0:v]scale2ref[fx][bg];[bg][fx]overlay,format=yuv420p[v]",
                "-map", "[v]", "-map", "2:a", "-t", "10", "-c:v", "libx264", "-preset", "ultrafast",
                "-c:a", "aac", output};
        // SinglePhotoRenderCallback reads the progress as a fraction of the ten seconds: measured
        // against 1000 s, the percent given is that fraction.
        new FFmpegCmd(1000);
        FFmpegCmd.exec(cmd, new SinglePhotoRenderCallback(activity, output));
    }
}
