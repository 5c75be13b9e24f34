package com.drabedex.day.video.maker.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;

import callback.OnProgressListener;
import model.ImageItem;
import model.MusicTrack;
import themes.ThemeSong;

/**
 * The application: holds the state the screens and services share (the photo selection, the
 * rendered frames, the music and theme of the video being made).
 */
public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    public static MyApplication instance;

    // Size of the single-photo and video-effect output, and of the slideshow frames.
    public static int videoWidth = 720, videoHeight = 720;
    public static int outputWidth = 720, outputHeight = 720;

    public static ArrayList<MusicTrack> audioList = new ArrayList<>();
    public static int audioIndex = -1;
    // Decoded pictures by file path; emptied when a new project starts.
    public static HashMap<String, Bitmap> cachedImages = new HashMap<>();
    public static HashMap<String, Bitmap> cachedFrames = new HashMap<>();
    public static boolean imageOrderChanged, stopCreation, isVideoCancelled;
    // Folder of the chosen effect theme under Theme_Zip, e.g. "/theme2".
    public static String themeName;

    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public ArrayList<ImageItem> imageFolders = new ArrayList<>();
    public ArrayList<ImageItem> albumImages = new ArrayList<>();
    public boolean isEditMode, isSwapping, editing;
    public ImageItem editItem;
    // Paths of the slideshow frames rendered so far, in play order.
    public ArrayList<String> frameImagePaths = new ArrayList<>();
    // Lowest photo position moved since the frames were last rendered.
    public int minChangedPosition = Integer.MAX_VALUE;
    public float secondsPerImage = 2.0f;
    public MusicTrack music;
    public boolean customMusic;
    public ThemeSong selectedTheme = ThemeSong.Shine;
    public int frameResId = -1;
    public OnProgressListener progressListener;
    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getThemeName() {
        return selectedTheme.toString();
    }

    public void clearAllSelection() {
        for (int i = selectedImages.size() - 1; i >= 0; i--) {
            removeSelectedImage(i);
        }
    }

    public void removeSelectedImage(int index) {
        ImageItem item = selectedImages.remove(index);
        item.selectedCount--;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
