/*
 * onStartCommand sets up the notification and starts create on its own thread. create waits for
 * enough rendered frames, builds one FFmpeg command line and hands it to FFmpegCmd.exec with this
 * service as the listener. The progress, success and failure callbacks all post to the main
 * thread. There they update or cancel notification 1001, report to the app's progressListener and,
 * at the end, stop the service.
 */
package com.drabedex.day.video.maker.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.drabedex.day.video.maker.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import Jni.FFmpegCmd;
import helper.AppPaths;
import listener.ProgressListener;

/**
 * Turns the frames of ImageCreatorService, the chosen overlay frame and the music into an mp4 in
 * AppPaths.tempDir, showing progress in notification 1001 and to MyApplication.progressListener.
 */
public class CreateVideoService extends Service implements ProgressListener {
    /**
     * Callbacks can arrive on any thread, so each one posts its work here to touch the
     * notification, the toast and the listener on the main thread.
     */
    public final Handler main = new Handler(Looper.getMainLooper());
    public NotificationManager manager;
    public Notification.Builder builder;
    /**
     * Written by create before FFmpeg starts and read by onSuccess once it ends.
     */
    public String output;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel. Low importance keeps the progress
            // updates silent.
            manager.createNotificationChannel(new NotificationChannel("video", "Video creation", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "video");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("Creating video").setOngoing(true);
        // manager and builder are set above, so the posted runnable can show the 0% notification.
        onProgress(0);
        // create sleeps while it waits for frames, so it must not run on the main thread.
        new Thread(this::create).start();
        return START_NOT_STICKY;
    }

    // Each photo pair has 30 frames lasting secondsPerImage seconds.
    void create() {
        MyApplication app = MyApplication.instance;
        int pairs = app.selectedImages.size() - 1;
        // Example: 5 photos make 4 pairs, so create waits for 120 frames unless rendering reports
        // it has completed first.
        while (!ImageCreatorService.completed && app.frameImagePaths.size() < pairs * 30) {
            SystemClock.sleep(200);
        }
        // Example: 4 pairs at 2 s each give an 8 s video.
        float seconds = pairs * app.secondsPerImage;
        AppPaths.tempDir.mkdirs();
        output = new File(AppPaths.tempDir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        boolean frame = app.frameResId != -1 && AppPaths.frameFile.exists();
        // 30 frames per pair at 30 / secondsPerImage fps make each pair last secondsPerImage
        // seconds. Example: 2 s gives 15 fps.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-framerate", String.valueOf(30 / app.secondsPerImage),
                "-start_number", "0", "-i", new File(ImageCreatorService.frameDir(), "%05d.jpg").getPath()));
        if (frame) {
            // When it is present, the overlay is input 1, so the music becomes input 2.
            Collections.addAll(cmd, "-i", AppPaths.frameFile.getPath());
        }
        if (app.music != null) {
            // The song loops, like in the preview, and -t cuts it at the end of the pictures.
            Collections.addAll(cmd, "-stream_loop", "-1", "-i", app.music.path, "-map", (frame ? 2 : 1) + ":a", "-c:a", "aac");
        }
        if (frame) {
            // The overlay image is drawn over the frames, and only the result is mapped to the
            // output.
            Collections.addAll(cmd, "-filter_complex", "[0:v][1:v]overlay[v]", "-map", "[v]");
        } else {
            Collections.addAll(cmd, "-map", "0:v");
        }
        // -t cuts both streams at the length of the pictures. Without it, the looping song would
        // never end.
        Collections.addAll(cmd, "-t", String.valueOf(seconds), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", output);
        new FFmpegCmd(seconds);
        FFmpegCmd.exec(cmd.toArray(new String[0]), this);
    }

    public void onProgress(final float percent) {
        main.post(() -> {
            // The percent is truncated to an integer for both the bar and the text.
            manager.notify(1001, builder.setProgress(100, (int) percent, false).setContentText((int) percent + "%").build());
            if (MyApplication.instance.progressListener != null) {
                MyApplication.instance.progressListener.onProgress((int) percent);
            }
        });
    }

    public void onSuccess() {
        main.post(() -> {
            manager.cancel(1001);
            if (MyApplication.instance.progressListener != null) {
                MyApplication.instance.progressListener.onVideoCreated(output);
            }
            // The service stops itself only after the result has been handed on.
            stopSelf();
        });
    }

    public void onFailure() {
        main.post(() -> {
            manager.cancel(1001);
            // A failure reports nothing to progressListener. The user sees only this toast.
            Toast.makeText(this, "Video creation failed", Toast.LENGTH_SHORT).show();
            stopSelf();
        });
    }
}
