package com.drabedex.day.video.maker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.IBinder;

import com.drabedex.day.video.maker.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import helper.AppPaths;
import themes.ThemeSong;

/**
 * Renders the video frames in a background thread: 30 frames for each pair of neighbouring photos
 * (frame k of the video is frames/%05d.jpg), appended to MyApplication.frameImagePaths as they are
 * written so the preview can play them at once.
 */
public class ImageCreatorService extends Service {
    public static boolean completed;
    // Raised by each start and by onDestroy; a thread whose number is no longer current ends.
    static volatile int run;

    static File frameDir() {
        return new File(AppPaths.tempDir, "frames");
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, final int startId) {
        completed = false;
        MyApplication.isVideoCancelled = false;
        final int id = ++run;
        final ThemeSong theme = ThemeSong.valueOf(intent.getStringExtra("selected_theme"));
        new Thread() {
            public void run() {
                try {
                    render(id, theme);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (id == ImageCreatorService.run) {
                    completed = true;
                    stopSelf(startId);
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        run++;
        super.onDestroy();
    }

    static boolean stopped(int id) {
        return MyApplication.stopCreation || MyApplication.isVideoCancelled || id != run;
    }

    /**
     * Frames already in the list are kept up to the first pair touched by minChangedPosition (a
     * photo at position p is in pairs p - 1 and p); from there on they are rendered again.
     */
    static void render(int id, ThemeSong theme) throws Exception {
        MyApplication app = MyApplication.instance;
        int w = MyApplication.outputWidth, h = MyApplication.outputHeight;
        List<String> paths = app.frameImagePaths;
        File dir = frameDir();
        dir.mkdirs();
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int gap = Integer.MAX_VALUE;
        while (!stopped(id)) {
            int min = app.minChangedPosition;
            app.minChangedPosition = Integer.MAX_VALUE;
            int pairs = app.selectedImages.size() - 1;
            gap = Math.max(0, Math.min(Math.min(gap, pairs), Math.min(paths.size() / 30, min - 1)));
            while (paths.size() > gap * 30) {
                paths.remove(paths.size() - 1);
            }
            if (gap >= pairs) {
                return;
            }
            Bitmap a = cover(app.selectedImages.get(gap).path, w, h);
            Bitmap b = cover(app.selectedImages.get(gap + 1).path, w, h);
            // The first 10 frames hold photo a, the last 20 change it into b.
            for (int f = 0; f < 30 && !stopped(id); f++) {
                float t = Math.max(0f, (f - 10) / 19f);
                canvas.drawColor(Color.BLACK);
                paint.setAlpha(255);
                if (theme == ThemeSong.Slide) {
                    canvas.drawBitmap(a, -t * w, 0, paint);
                    canvas.drawBitmap(b, (1 - t) * w, 0, paint);
                } else {
                    canvas.drawBitmap(a, 0, 0, paint);
                    paint.setAlpha((int) (t * 255));
                    canvas.drawBitmap(b, 0, 0, paint);
                    if (theme == ThemeSong.Shine) {
                        canvas.drawColor(Color.argb((int) (Math.sin(Math.PI * t) * 200), 255, 255, 255));
                    }
                }
                File file = new File(dir, String.format(Locale.US, "%05d.jpg", gap * 30 + f));
                FileOutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                paths.add(file.getAbsolutePath());
            }
            a.recycle();
            b.recycle();
            gap++;
        }
    }

    // Decodes the photo scaled and centre-cropped to cover w x h (black if it cannot be read).
    static Bitmap cover(String path, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = Math.max(1, Math.min(o.outWidth / w, o.outHeight / h));
        o.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, o);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (src != null) {
            float s = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate((w - src.getWidth() * s) / 2, (h - src.getHeight() * s) / 2);
            new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
            src.recycle();
        }
        return out;
    }
}
