/*
 * Shows one photo under an animated theme overlay with looping music, with panels for themes,
 * frames, stickers and text; on Done it draws the layered view into a bitmap and starts an FFmpeg
 * audio concat. onCreate unpacks the bundled theme zips, wires the panel buttons and copies the
 * incoming photo through the Save task. It then loads the theme items, applies selectedTheme, and
 * starts music either directly or through AudioLoadThread. PreviewPlayer ties the frame sequence,
 * the MediaPlayer and a handler tick together, and each stop or theme change first sets running to
 * false on the current FrameSequence under its lock. Results from the theme, music and text
 * screens come back through onActivityResult by request code, and shared state lives in
 * MyApplication statics and StickerData.stickerItems.
 */
package com.drabedex.day.video.maker.activity;

import Jni.FFmpegCmd;

import adapter.FrameAdapter;
import adapter.StickerAdapter;

import ads.AdManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.stickerdata.ClgSingleFingerView;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import l3.e3_2;
import l3.f3_2;
import l3.g0_2;
import l3.j_2;
import l3.n_2;
import l3.p_2;
import l3.w3_2;

import app.effect.SinglePhotoAdListener;
import app.effect.DialogDismissClickListener;
import app.effect.SinglePhotoShowListener;
import app.effect.SinglePhotoCloseClickListener;
import listeners.FfmpegCallback;
import app.effect.SinglePhotoOptionListener;
import app.effect.SinglePhotoLayoutListener;
import app.effect.SingleEffectAdLoadListener;
import app.effect.SinglePhotoPreviewListener;

import m4.k40;
import m4.ma0;
import m4.t10;

import model.MusicTrack;
import model.ThemeItem;

import model.StickerItem;
import model.StickerTag;

import helper.AppPaths;
import helper.FrameAnimationManager;
import data.StickerData;
import tools.TaskResult;
import themes.ThemeSong;
import helper.ThemeUtils;

/**
 * As the FrameAdapter's selection listener, it receives frame taps from the horizontal frame
 * recycler in onFrameSelected.
 */
public class SinglePhotoEffectActivity extends AppCompatActivity implements FrameAdapter.FrameSelectionListener {
    public static final int defaultIndex = 0;
    public MyApplication app;
    /**
     * Output of the FFmpeg concat on Done, tempDir/audio.mp3; it is deleted before each export.
     */
    public File audioFile;
    /**
     * Concat list listDir/audio.txt, holding one file line per repeat of the track; it is deleted
     * before each export because the writer appends, and lines from an earlier run would otherwise
     * add up.
     */
    public File audioListFile;
    /**
     * The capture of bvBitmap, scaled to cover videoWidth by videoHeight and written to
     * savePath/bitmap_temp.png.
     */
    public Bitmap outputBitmap;
    public String[] themeNames;
    /**
     * The photo decoded in ARGB_8888 from the intent path and shown in dVideoView; on Done it is
     * also stretched to the video size.
     */
    public Bitmap bitmap;
    public LinearLayout frameView;
    public StickerAdapter stickerAdapter;
    public LayoutInflater inflater;
    public ImageView overlayImage;
    public View linearPlayPause;
    public TextView processText;
    public FrameLayout container;
    public LinearLayout editLayout;
    public RelativeLayout bvBitmap;
    public LinearLayout btnFrameChange;
    public LinearLayout btnMusic;
    public LinearLayout btnSticker;
    public LinearLayout btnEdit;
    public LinearLayout btnChangeTheme;
    public LinearLayout btnAddText;
    public ImageView img_Frame;
    public MediaPlayer musicPlayer;
    /**
     * Set by Save only when the copy succeeds; while it stays null, onPostExecute finishes the
     * activity.
     */
    public String savedImagePath;
    /**
     * The overlay sequence now running; applyTheme replaces it, and it is stopped by setting
     * running to false under its own monitor.
     */
    public FrameAnimationManager.FrameSequence effectPlayer;
    public Dialog dialog;
    public ProgressDialog progressDialog;
    public RecyclerView stickerRecycler;
    public LinearLayout effectLayout;
    /**
     * Starts as the processedImagePath extra, becomes savedImagePath after Save succeeds, and
     * becomes single_temp.png once Done writes the scaled photo.
     */
    public String imagePath;
    public ClgSingleFingerView bv;
    /**
     * The text sticker added by the most recent 5555 result.
     */
    public ClgSingleFingerView stickerView;
    public LinearLayout stickerLayout;
    /**
     * Rebuilt from the theme directory by loadThemeItems; applyTheme indexes into it, so it must
     * be loaded before a position is applied.
     */
    public ArrayList<ThemeItem> themeItems;
    /**
     * Parallel to the thumbnail row built by loadEffectImageList: entry i names the folder whose
     * thumbnail sits at position i.
     */
    public ArrayList<String> themeFolderNames;
    /**
     * The photo handed to Save; it is null when the extra's path does not exist, which makes Save
     * fail and close the screen.
     */
    public Bitmap sourceBitmap;
    public String selectedEffect;
    /**
     * Non-thumb files of the applied theme folder, sorted; only their count shapes the list of
     * frames that is played.
     */
    public ArrayList<String> themeFrames;
    public RecyclerView frame_recycler_view;
    public FrameLayout adContainer;
    public AdView adView;
    public NativeAd nativeAd;
    public LinearLayoutCompat playLayout;
    public AppCompatTextView playVideoText;
    public AppCompatTextView dialogTitle;
    public boolean renderDone = false;
    /**
     * Created on the main thread, so PreviewPlayer ticks run there.
     */
    public Handler handler = new Handler();
    public PreviewPlayer previewPlayer = new PreviewPlayer();
    /**
     * Sets the tick delay, which is round(speedFactor * 30) ms: 2.5 gives 75 ms.
     */
    public float speedFactor = 2.5F;
    /**
     * Index into themeItems; 2 means the third folder in listing order is applied at startup and
     * check-marked in the effect row.
     */
    public int selectedTheme = 2;
    public boolean exportDone = false;

    /**
     * Turns each entry of the theme directory into a ThemeItem with its name, a theme.png
     * thumbnail path and its absolute folder path; the list is cleared first, so a path that is
     * not a directory leaves it empty.
     */
    public final void loadThemeItems() {
        this.themeItems.clear();
        File dir = new File(ThemeUtils.getThemeDir(this));
        if (dir.isDirectory()) {
            for (File themeDir : dir.listFiles()) {
                this.themeItems.add(new ThemeItem(themeDir.getAbsoluteFile().getName(),
                        themeDir.getAbsoluteFile() + "/theme.png", String.valueOf(themeDir.getAbsoluteFile())));
            }
        }
    }

    public final void applyTheme(int position) {
        FrameAnimationManager.FrameSequence player = this.effectPlayer;
        if (player != null) {
            // The old sequence is stopped under its lock before effectPlayer is replaced, so two
            // sequences do not both drive overlayImage.
            synchronized (player) {
                player.running = false;
            }
        }
        this.selectedTheme = position;
        this.themeFrames = new ArrayList<>();
        // themeName keeps the leading slash: a folder path ending in /theme2 gives /theme2, which
        // is appended straight after /Theme_Zip below.
        MyApplication.themeName = this.themeItems.get(position).folderPath
                .substring(this.themeItems.get(position).folderPath.lastIndexOf("/"));
        File dir = new File(getFilesDir() + "/Theme_Zip" + MyApplication.themeName);
        // Frames are read under getFilesDir()/Theme_Zip, and any path containing thumb is left
        // out.
        for (File frame : dir.listFiles()) {
            if (!frame.getAbsolutePath().contains("thumb")) {
                this.themeFrames.add(frame.getAbsolutePath());
            }
        }
        Collections.sort(this.themeFrames);
        ArrayList<String> frames = new ArrayList<>();
        // Only the size of themeFrames is used here: names run from 1.png to size-1, so four
        // non-thumb files give 1.png, 2.png and 3.png.
        for (int i = 1; i < this.themeFrames.size(); i++) {
            frames.add(dir.getAbsolutePath() + "/" + i + ".png");
        }
        // One FrameAnimationManager is created lazily and shared, and each theme change starts a
        // new FrameSequence on it.
        if (FrameAnimationManager.instance == null) {
            FrameAnimationManager.instance = new FrameAnimationManager(this);
        }
        FrameAnimationManager animator = FrameAnimationManager.instance;
        (this.effectPlayer = animator.new FrameSequence(this.overlayImage, frames)).start();
    }

    /**
     * Replaces musicPlayer with a looping player for app.music's path; with no track set it keeps
     * the current player. Callers start playback afterwards through startPreview.
     */
    public final void loadMusic() {
        MusicTrack music = this.app.music;
        if (music != null) {
            if (this.musicPlayer != null) {
                // The previous player is released before the field is overwritten, so its
                // resources are not left held.
                this.musicPlayer.release();
            }
            // A track that cannot be opened leaves no player.
            if ((this.musicPlayer = MediaPlayer.create(this, Uri.parse(music.path))) == null) {
                return;
            }
            // Looping keeps the music going for as long as the preview runs.
            this.musicPlayer.setLooping(true);
            try {
                this.musicPlayer.prepare();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 444) {
                hideEditors();
            } else {
                int i2 = 0;
                if (requestCode != 5555) {
                    if (requestCode != 100) {
                        if (requestCode != 101) {
                            return;
                        }
                        // For 101 the boolean result is stored as customMusic, and loadMusic then
                        // reopens whatever app.music now holds.
                        boolean booleanExtra = data.getBooleanExtra("result", false);
                        MyApplication application = this.app;
                        application.customMusic = booleanExtra;
                        String musicPath = application.music.path;
                        loadMusic();
                        hideEditors();
                        return;
                    }
                    // Code 100 comes from PhotoCropActivity, opened by More Effect. The theme list
                    // is reloaded first, so the match sees the directory as it is now.
                    hideEditors();
                    loadThemeItems();
                    String result = data.getStringExtra("result").toLowerCase();
                    // Matching ignores case; each match rebuilds the thumbnail row, applies that
                    // theme and restarts the preview, and a name with no match applies nothing.
                    for (; i2 < this.themeItems.size(); i2++) {
                        if (this.themeItems.get(i2).name.equalsIgnoreCase(result)) {
                            this.selectedTheme = i2;
                            loadEffectImageList();
                            applyTheme(i2);
                            this.previewPlayer.startPreview();
                        }
                    }
                    return;
                }
                hideEditors();
                // Code 5555 is the text sticker result. Inflating into container attaches the
                // layout and returns container, so its last child is the sticker just added.
                ViewGroup group = (FrameLayout) this.inflater.inflate(R.layout.raw_image_sticker, this.container);
                this.stickerView = (ClgSingleFingerView) group.getChildAt(group.getChildCount() - 1);
                // The tag and the StickerItem both get the list size from before the add, so the
                // index equals the sticker's position in the list: with two stickers present, the
                // new one gets 2.
                this.stickerView.setTag(new StickerTag(StickerData.stickerItems.size()));
                ArrayList<StickerItem> stickers = StickerData.stickerItems;
                stickers.add(new StickerItem(this.stickerView, stickers.size()));
                // The drawable is the bitmap TextStickerActivity left in its static textBitmap.
                this.stickerView.setDrawable(new BitmapDrawable(getResources(), TextStickerActivity.textBitmap));
                ClgSingleFingerView clgSingleFingerView = this.stickerView;
                clgSingleFingerView.outlineView.setVisibility(View.VISIBLE);
                clgSingleFingerView.controlView.setVisibility(View.VISIBLE);
                for (; i2 < StickerData.stickerItems.size(); i2++) {
                    StickerData.stickerItems.get(i2).stickerView.hideControls();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_effect_photo_single);
        // Shown by Save.onPreExecute and dismissed in its onPostExecute.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("Please Wait");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.app = MyApplication.instance;
        this.inflater = LayoutInflater.from(this);
        this.themeItems = new ArrayList<>();
        StickerData.init();
        Glide.get(this).clearMemory();
        // Unpack the bundled themes that are not on disk yet
        for (int i = 1; i <= 4; i++) {
            // Each asset themeN.zip is unpacked only when its themeN folder is missing, so a later
            // start does not extract it again; a failed open or unzip is only logged.
            if (!new File(ThemeUtils.getThemeDir(this) + "/theme" + i).exists()) {
                try {
                    ThemeUtils.unzip(getAssets().open("theme" + i + ".zip"), ThemeUtils.getThemeDir(this));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.container = (FrameLayout) findViewById(R.id.dContainer);
        this.linearPlayPause = findViewById(R.id.dPlayPause);
        this.btnChangeTheme = (LinearLayout) findViewById(R.id.dTheme);
        this.btnMusic = (LinearLayout) findViewById(R.id.dMusic);
        this.btnSticker = (LinearLayout) findViewById(R.id.dStricker);
        this.btnAddText = (LinearLayout) findViewById(R.id.dAddText);
        this.btnFrameChange = (LinearLayout) findViewById(R.id.dFrame);
        this.btnEdit = (LinearLayout) findViewById(R.id.dEdit);
        this.editLayout = (LinearLayout) findViewById(R.id.dEditLayout);
        this.effectLayout = (LinearLayout) findViewById(R.id.dSelectEffectLayout);
        this.frameView = (LinearLayout) findViewById(R.id.dFrameLayout);
        this.stickerLayout = (LinearLayout) findViewById(R.id.dStickerLayout);
        this.stickerRecycler = (RecyclerView) findViewById(R.id.dStrickerRecycle);
        // Six stickers per grid row.
        this.stickerRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        this.frame_recycler_view = (RecyclerView) findViewById(R.id.dFrameRecycle);
        // Orientation 0 is horizontal.
        this.frame_recycler_view.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.frame_recycler_view.setAdapter(new FrameAdapter(this));
        this.frame_recycler_view.setItemAnimator(new DefaultItemAnimator());
        this.img_Frame = (ImageView) findViewById(R.id.dFrameImage);
        this.btnEdit.setOnClickListener(new SinglePhotoShowListener(this));
        this.btnChangeTheme.setOnClickListener(new SinglePhotoPreviewListener(this));
        this.btnMusic.setOnClickListener(new OpenMusicClickListener(this));
        this.btnSticker.setOnClickListener(new StickerPanelClickListener(this));
        this.btnAddText.setOnClickListener(new OpenTextStickerClickListener(this));
        this.btnFrameChange.setOnClickListener(new SinglePhotoOptionListener(this));
        ((RelativeLayout) findViewById(R.id.dEffectPreviewLayout)).setOnClickListener(new PlayPauseClickListener(this));
        // Builds the effect thumbnail row, looking up overlayImage as well.
        loadEffectImageList();
        String path = this.imagePath = getIntent().getStringExtra("processedImagePath");
        File file = new File(path);
        // A missing file leaves sourceBitmap null, and Save reports that by closing the screen.
        this.sourceBitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        // Save runs in the background while onCreate continues; its onPostExecute is posted to the
        // main thread, so it runs only after onCreate returns and the decode below still reads the
        // intent path.
        new Save().execute(new Void[0]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        this.bitmap = BitmapFactory.decodeFile(this.imagePath, options);
        ((ImageView) findViewById(R.id.dVideoView)).setImageBitmap(this.bitmap);
        this.overlayImage = (ImageView) findViewById(R.id.dOverlayImage);
        loadThemeItems();
        // Starts the overlay sequence for the default theme; music and the tick start later from
        // the music branch near the end of onCreate.
        applyTheme(this.selectedTheme);
        ((ImageView) findViewById(R.id.dBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SinglePhotoEffectActivity.this.onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.dDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When showNativeAd equals true, the progress dialog shows its ad layout and a
                // native ad load begins with SingleEffectAdLoadListener and
                // SinglePhotoLayoutListener attached; otherwise that layout is hidden. If building
                // the loader throws, the error is logged and a fallback AdLoader is built.
                if (AdManager.showNativeAd.equalsIgnoreCase("true")) {
                    SinglePhotoEffectActivity.this.dialog.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                    SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;
                    String adUnitId = activity.getString(R.string.admob_native_ad);
                    n_2 clientFactory = p_2.f.b;
                    t10 adapterCreator = new t10();
                    g0_2 builder = (g0_2) new j_2(clientFactory, activity, adUnitId, adapterCreator).d(activity, false);
                    SingleEffectAdLoadListener loadedListener = new SingleEffectAdLoadListener(activity);
                    try {
                        builder.L3(new k40(loadedListener));
                    } catch (RemoteException e) {
                        ma0.g(Log.WARN);
                    }
                    SinglePhotoLayoutListener adListener = new SinglePhotoLayoutListener(activity);
                    try {
                        builder.u4(new w3_2(adListener));
                    } catch (RemoteException e) {
                        ma0.g(Log.WARN);
                    }
                    AdLoader adLoader;
                    try {
                        adLoader = new AdLoader(activity, builder.a());
                    } catch (RemoteException e) {
                        ma0.g(Log.ERROR);
                        f3_2 emptyLoader = new f3_2();
                        adLoader = new AdLoader(activity, new e3_2(emptyLoader));
                    }
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    adLoader.loadAd(new AdRequest(requestBuilder));
                } else {
                    SinglePhotoEffectActivity.this.dialog.findViewById(R.id.layout).setVisibility(View.GONE);
                }
                // hideControls runs on every sticker before the capture below is drawn.
                for (int i = 0; i < StickerData.stickerItems.size(); i++) {
                    StickerData.stickerItems.get(i).stickerView.hideControls();
                }
                // stopPreview halts the frame sequence and ends the tick chain; the player is then
                // stopped rather than paused.
                SinglePhotoEffectActivity.this.previewPlayer.stopPreview();
                MediaPlayer player = SinglePhotoEffectActivity.this.musicPlayer;
                if (player != null) {
                    player.stop();
                }
                SinglePhotoEffectActivity.this.stopMusic();
                SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;
                View captureView = activity.bvBitmap;
                // MATCH_PARENT is set before the size is read, but getMeasuredWidth and
                // getMeasuredHeight return the size from the last measure pass.
                captureView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                Bitmap capture = Bitmap.createBitmap(captureView.getMeasuredWidth(), captureView.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                captureView.draw(new Canvas(capture));
                // Scale the capture to cover the video size, centered
                int width = MyApplication.videoWidth;
                int height = MyApplication.videoHeight;
                float targetWidth = width;
                float captureWidth = capture.getWidth();
                float targetHeight = height;
                float captureHeight = capture.getHeight();
                // The larger ratio is used so the capture covers the whole video frame: a
                // 1080x1080 capture for 720x1280 gets max(0.667, 1.185) = 1.185, becomes
                // 1280x1280, and sits at left -280, top 0.
                float scale = Math.max(targetWidth / captureWidth, targetHeight / captureHeight);
                float scaledWidth = captureWidth * scale;
                float scaledHeight = scale * captureHeight;
                float left = (targetWidth - scaledWidth) / 2.0F;
                float top = (targetHeight - scaledHeight) / 2.0F;
                RectF target = new RectF(left, top, scaledWidth + left, scaledHeight + top);
                // The parts of the scaled capture outside the output, 280 px on each side in that
                // example, are cut off by the canvas bounds.
                Bitmap output = Bitmap.createBitmap(width, height, capture.getConfig());
                new Canvas(output).drawBitmap(capture, null, target, null);
                activity.outputBitmap = output;
                Bitmap source = activity.bitmap;
                // The plain photo is stretched to exactly the video size without keeping its
                // aspect and written to tempDir/single_temp.png; imagePath moves there only if the
                // write succeeds.
                if (source != null) {
                    Bitmap scaled = Bitmap.createScaledBitmap(source, MyApplication.videoWidth, MyApplication.videoHeight, false);
                    File singleFile = new File(AppPaths.tempDir, "single_temp.png");
                    try {
                        if (singleFile.exists()) {
                            singleFile.delete();
                        }
                        FileOutputStream stream = new FileOutputStream(singleFile);
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.close();
                        activity.imagePath = singleFile.getAbsolutePath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Bitmap result = activity.outputBitmap;
                // The composed capture always goes to savePath/bitmap_temp.png, replacing any
                // earlier file; a write failure is only logged.
                File bitmapFile = new File(AppPaths.savePath, "bitmap_temp.png");
                try {
                    if (bitmapFile.exists()) {
                        bitmapFile.delete();
                    }
                    FileOutputStream stream = new FileOutputStream(bitmapFile);
                    result.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (activity.outputBitmap != null) {
                    // The overlay sequence is stopped under its lock once more before the progress
                    // dialog appears.
                    FrameAnimationManager.FrameSequence effect = activity.effectPlayer;
                    synchronized (effect) {
                        effect.running = false;
                    }
                    activity.dialog.show();
                    // Both files are removed so the concat list starts empty and FFmpeg writes a
                    // fresh audio.mp3.
                    activity.audioListFile = new File(AppPaths.listDir, "audio.txt");
                    (activity.audioFile = new File(AppPaths.tempDir, "audio.mp3")).delete();
                    activity.audioListFile.delete();
                    int count = 0;
                    // Append the track to the concat list until the repeats cover ten seconds
                    while (true) {
                        String line = String.format("file '%s'", activity.app.music.path);
                        File listDir = AppPaths.listDir;
                        if (!listDir.exists()) {
                            listDir.mkdirs();
                        }
                        File listFile = new File(listDir, "audio.txt");
                        if (!listFile.exists()) {
                            try {
                                listFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            BufferedWriter writer = new BufferedWriter(new FileWriter(listFile, true));
                            writer.append(line);
                            writer.newLine();
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        long repeats = count;
                        if (10000.0F <= activity.app.music.duration * repeats) {
                            new FFmpegCmd(30000.0F);
                            // Concat reads audio.txt with the absolute paths allowed by -safe 0,
                            // stream-copies the repeats into audio.mp3, and FfmpegCallback
                            // receives the outcome; the return after it is the loop's only exit.
                            FFmpegCmd.exec(new String[]{"ffmpeg", "-f", "concat", "-safe", "0", "-i",
                                    activity.audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2",
                                    activity.audioFile.getAbsolutePath()}, new FfmpegCallback(activity));
                            return;
                        }
                        count++;
                    }
                }
            }
        });
        Window window;
        ColorDrawable drawable;
        // With native ads on, the progress dialog is a fullscreen black window; otherwise it uses
        // WideDialog on a transparent background.
        if (AdManager.showNativeAd.equalsIgnoreCase("true")) {
            window = (this.dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)).getWindow();
            drawable = new ColorDrawable(Color.BLACK);
        } else {
            window = (this.dialog = new Dialog(this, R.style.WideDialog)).getWindow();
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        window.setBackgroundDrawable(drawable);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back does not close the progress dialog.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_progress_effect);
        this.processText = (TextView) this.dialog.findViewById(R.id.dProcessText);
        this.playLayout = (LinearLayoutCompat) this.dialog.findViewById(R.id.playLayout);
        this.playVideoText = (AppCompatTextView) this.dialog.findViewById(R.id.dPlayVideo);
        this.dialogTitle = (AppCompatTextView) this.dialog.findViewById(R.id.dDialogTitle);
        ((LinearLayout) findViewById(R.id.llMoreEffect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null active network counts as connected; the interstitial is shown first,
                // and PhotoCropActivity opens from its completion callback with request code 100.
                if (((ConnectivityManager) SinglePhotoEffectActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo() != null) {
                    SinglePhotoEffectActivity.this.previewPlayer.stopPreview();
                    AdManager.getInstance().showInterstitial(SinglePhotoEffectActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            SinglePhotoEffectActivity.this.startActivityForResult(
                                    new Intent(SinglePhotoEffectActivity.this, PhotoCropActivity.class), 100);
                        }
                    });
                    return;
                }
                Toast.makeText(SinglePhotoEffectActivity.this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
        // A custom track is already chosen, so the bundled music copy is skipped.
        if (this.app.customMusic) {
            loadMusic();
            this.previewPlayer.startPreview();
        } else {
            // Otherwise the bundled track is copied on a worker thread, which starts the music and
            // the preview itself when it finishes.
            new AudioLoadThread().start();
        }
        // Read only by the Done handler; a click cannot arrive before onCreate returns, so this
        // late assignment comes first.
        this.bvBitmap = (RelativeLayout) findViewById(R.id.dBitmapSF);
        this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting waits for a layout pass so adContainer has a width, and a width of 0 still falls
        // back to the screen width. Pixels are divided by density to get dp: 1080 px at density
        // 2.625 gives 411 dp.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;
                activity.adView = new AdView(activity);
                activity.adView.setAdUnitId(activity.getString(R.string.admob_banner_ad));
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(activity.adView);
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                float density = metrics.density;
                float containerWidth = activity.adContainer.getWidth();
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                        (int) ((containerWidth == 0.0F ? metrics.widthPixels : containerWidth) / density));
                activity.adView.setAdSize(adSize);
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                AdRequest request = new AdRequest(requestBuilder);
                activity.adView.loadAd(request);
                activity.adView.setAdListener(new SinglePhotoAdListener(activity));
            }
        });
    }

    /**
     * Closes every editing panel; each handled activity result calls it before making its own
     * changes.
     */
    public final void hideEditors() {
        this.effectLayout.setVisibility(View.GONE);
        // INVISIBLE keeps the sticker panel's space, while the other panels use GONE.
        this.stickerLayout.setVisibility(View.INVISIBLE);
        this.frameView.setVisibility(View.GONE);
        this.editLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the horizontal effect row with one item per theme folder's theme.png; tapping an
     * item moves the check mark to it, applies that theme and restarts the preview.
     */
    public final void loadEffectImageList() {
        this.overlayImage = (ImageView) findViewById(R.id.dOverlayImage);
        ViewGroup group = (LinearLayout) findViewById(R.id.dEffectLayout);
        group.removeAllViews();
        LayoutInflater layoutInflater = getLayoutInflater();
        ArrayList<Bitmap> thumbnails = new ArrayList<>();
        File[] files = new File(ThemeUtils.getThemeDir(this)).listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        this.themeFolderNames = new ArrayList<>();
        // Entries keep the listFiles order, so thumbnail i, view i and themeFolderNames i all
        // refer to the same folder.
        for (int i = 0; i < files.length; i++) {
            // A folder with no theme.png decodes to null, and its item shows no image.
            thumbnails.add(BitmapFactory.decodeFile(files[i].getAbsolutePath() + "/theme.png", options));
            this.themeFolderNames.add(files[i].getName());
        }
        // The check marks are collected so any tap can clear all of them and then mark only the
        // tapped item.
        final ArrayList<ImageView> checkViews = new ArrayList<>(thumbnails.size());
        for (int i = 0; i < thumbnails.size(); i++) {
            View view = layoutInflater.inflate(R.layout.adapter_effect, group, false);
            ImageView effectItem = (ImageView) view.findViewById(R.id.effectItem);
            final ImageView checkView = (ImageView) view.findViewById(R.id.imgCheck);
            checkViews.add(checkView);
            checkView.setVisibility(View.GONE);
            effectItem.setImageBitmap(thumbnails.get(i));
            // The mark starts on selectedTheme, so a row rebuilt after a theme result shows the
            // theme just matched.
            if (i == this.selectedTheme) {
                checkView.setVisibility(View.VISIBLE);
            }
            final int index = i;
            effectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    for (ImageView other : checkViews) {
                        other.setVisibility(View.GONE);
                    }
                    // applyTheme then sets themeName again from themeItems at the same index, in
                    // its slash-prefixed form.
                    MyApplication.themeName = SinglePhotoEffectActivity.this.themeFolderNames.get(index);
                    checkView.setVisibility(View.VISIBLE);
                    SinglePhotoEffectActivity.this.applyTheme(index);
                    SinglePhotoEffectActivity.this.previewPlayer.startPreview();
                }
            });
            // The view with id frameItemLayout is the one added to the row.
            group.addView(view.findViewById(R.id.frameItemLayout));
        }
    }

    /**
     * Pauses rather than stops, so startPreview can resume the same player from where it paused.
     */
    public final void stopMusic() {
        MediaPlayer mediaPlayer = this.musicPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.musicPlayer.pause();
        }
    }

    @Override
    public final void onFrameSelected(int frameRes) {
        if (frameRes == -1) {
            this.img_Frame.setImageDrawable(null);
        } else {
            this.img_Frame.setImageResource(frameRes);
        }
    }

    @Override
    public final void onBackPressed() {
        // The first back press only closes the sticker panel.
        if (this.stickerLayout.getVisibility() == View.VISIBLE) {
            this.stickerLayout.setVisibility(View.GONE);
            return;
        }
        try {
            MediaPlayer mediaPlayer = this.musicPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            stopMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelable, so back or a tap outside dismisses it just like no does.
        Dialog exitDialog = new Dialog(this, R.style.WideDialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.dialog_alert);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new SinglePhotoCloseClickListener(this));
        exitDialog.findViewById(R.id.btn_no).setOnClickListener(new DialogDismissClickListener(exitDialog));
        exitDialog.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.destroy();
        }
        NativeAd loadedNativeAd = this.nativeAd;
        if (loadedNativeAd != null) {
            loadedNativeAd.destroy();
        }
        // The frames, the tick chain and the music end with the screen.
        this.previewPlayer.stopPreview();
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.resume();
        }
    }

    /**
     * Copies the raw resource music1 to musicDir/temp.mp3 in 1024-byte chunks off the main thread,
     * records it as app.music with customMusic false, then hands back to the main thread.
     */
    public final class AudioLoadThread extends Thread {
        @Override
        public final void run() {
            ThemeSong theme = SinglePhotoEffectActivity.this.app.selectedTheme;
            try {
                File file = AppPaths.musicDir;
                file.mkdirs();
                File file2 = new File(file, "temp.mp3");
                // Any existing temp.mp3 is deleted before the new copy is written.
                if (file2.exists()) {
                    AppPaths.deleteFile(file2);
                }
                Resources resources = SinglePhotoEffectActivity.this.getResources();
                // When no theme song is selected this throws, and the catch skips the copy; the
                // main-thread step below runs either way.
                theme.getClass();
                InputStream openRawResource = resources.openRawResource(R.raw.music1);
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = openRawResource.read(bArr);
                    // read returns -1 at the end of the stream, and that branch closes both
                    // streams and builds the track.
                    if (read > 0) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        openRawResource.close();
                        fileOutputStream.close();
                        // The copy is opened once as a check; if prepare throws, the catch is
                        // reached and app.music keeps its previous value.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(file2.getAbsolutePath());
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepare();
                        final MusicTrack musicTrack = new MusicTrack();
                        musicTrack.path = file2.getAbsolutePath();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer2) {
                                musicTrack.duration = mediaPlayer2.getDuration();
                                mediaPlayer2.stop();
                                mediaPlayer2.release();
                            }
                        });
                        MyApplication application = SinglePhotoEffectActivity.this.app;
                        application.customMusic = false;
                        application.music = musicTrack;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // loadMusic and startPreview touch views, the handler and the player, so they run on
            // the main thread; they run even when the copy failed.
            SinglePhotoEffectActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SinglePhotoEffectActivity.this.loadMusic();
                    SinglePhotoEffectActivity.this.previewPlayer.startPreview();
                }
            });
        }
    }

    /**
     * Couples the frame sequence, the music and the play/pause badge; as a Runnable it is the tick
     * that re-posts itself on handler until stopped is set.
     */
    public final class PreviewPlayer implements Runnable {
        public boolean stopped = false;

        /**
         * Setting stopped makes the next pending tick end the chain instead of re-posting it. The
         * badge fades in over 500 ms and keeps its final alpha through fillAfter.
         */
        public final void stopPreview() {
            FrameAnimationManager.FrameSequence player = SinglePhotoEffectActivity.this.effectPlayer;
            if (player != null) {
                synchronized (player) {
                    player.running = false;
                }
            }
            this.stopped = true;
            SinglePhotoEffectActivity.this.stopMusic();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500L);
            alphaAnimation.setFillAfter(true);
            SinglePhotoEffectActivity.this.linearPlayPause.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    SinglePhotoEffectActivity.this.linearPlayPause.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Restarts the sequence and the music, then starts a single tick chain; the badge fades
         * out over 500 ms and becomes INVISIBLE when the fade ends.
         */
        public final void startPreview() {
            FrameAnimationManager.FrameSequence player = SinglePhotoEffectActivity.this.effectPlayer;
            if (player != null) {
                player.start();
            }
            this.stopped = false;
            SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;
            MediaPlayer mediaPlayer = activity.musicPlayer;
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                activity.musicPlayer.start();
            }
            PreviewPlayer runnable = activity.previewPlayer;
            if (runnable != null) {
                Handler previewHandler = activity.handler;
                if (previewHandler != null) {
                    // Removing pending ticks before posting keeps one chain even when startPreview
                    // runs several times, such as on repeated theme taps.
                    previewHandler.removeCallbacks(runnable);
                }
            }
            activity.handler.postDelayed(activity.previewPlayer, Math.round(activity.speedFactor * 30.0F));
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500L);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    SinglePhotoEffectActivity.this.linearPlayPause.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    SinglePhotoEffectActivity.this.linearPlayPause.setVisibility(View.VISIBLE);
                }
            });
            SinglePhotoEffectActivity.this.linearPlayPause.startAnimation(alphaAnimation);
        }

        @Override
        public final void run() {
            if (!this.stopped) {
                SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;
                activity.handler.postDelayed(activity.previewPlayer, Math.round(activity.speedFactor * 30.0F));
            }
        }
    }

    /**
     * Copies sourceBitmap as a PNG into the app-private temp dir as tempPic.jpg while
     * progressDialog is showing; on success, imagePath points at the copy.
     */
    public final class Save extends AsyncTask<Void, Integer, Object> {
        @Override
        public Object doInBackground(Void... voidArr) {
            TaskResult result = new TaskResult();
            try {
                SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;
                Bitmap source = activity.sourceBitmap;
                File file = new File(new ContextWrapper(activity).getDir("temp", Context.MODE_PRIVATE), "tempPic.jpg");
                FileOutputStream stream = new FileOutputStream(file);
                // A null sourceBitmap throws here, and the Throwable catch leaves savedImagePath
                // null, which onPostExecute treats as a failure.
                source.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                activity.savedImagePath = file.getPath();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                // Only a throw from publishProgress sets result.error; a failed copy is signalled
                // by savedImagePath alone.
                publishProgress(100);
            } catch (Exception e) {
                result.error = e;
                publishProgress(1);
            }
            return result;
        }

        @Override
        public void onPostExecute(Object obj) {
            // Either failure signal shows a toast and finishes the screen.
            TaskResult result = (TaskResult) obj;
            SinglePhotoEffectActivity.this.progressDialog.dismiss();
            if ((result.error != null) || SinglePhotoEffectActivity.this.savedImagePath == null) {
                Toast.makeText(SinglePhotoEffectActivity.this, "ERROR: Cannot manipulate the selected photo!", Toast.LENGTH_SHORT).show();
                SinglePhotoEffectActivity.this.finish();
                return;
            }
            SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;
            activity.imagePath = activity.savedImagePath;
        }

        @Override
        public void onPreExecute() {
            // Shows the spinner before the background copy starts, so it stays up until
            // onPostExecute dismisses it.
            SinglePhotoEffectActivity.this.progressDialog.show();
            super.onPreExecute();
        }
    }
}
