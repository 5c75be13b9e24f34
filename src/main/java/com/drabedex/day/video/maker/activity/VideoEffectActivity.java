/*
 * Runs the editing screen: the picked video is previewed under a looping animated theme overlay,
 * with stickers, text, a frame and optional music, then rendered with FFmpeg. The video path comes
 * from the intent. When StartActivity.slideshowVideo is false, the clip is first padded onto a
 * blurred copy of itself in a temp file; otherwise it is used as is and the screen is built at
 * once. Themes are folders of numbered PNG frames that loadThemes, loadEffectThumbnails and
 * applyTheme read, sharing selectedIndex. PreviewController pauses and resumes video, music and
 * overlay together, and Next snapshots the editable layer and starts the final render.
 */
package com.drabedex.day.video.maker.activity;

import Jni.FFmpegCmd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.stickerdata.ClgSingleFingerView;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import l3.e3_2;
import l3.f3_2;
import l3.g0_2;
import l3.j_2;
import l3.n_2;
import l3.p_2;
import l3.w3_2;

import m4.k40;
import m4.ma0;
import m4.t10;

import callback.NativeAdListener;
import app.effect.VideoAdLoadedCallback;
import app.effect.VideoRenderCallback;
import app.effect.VideoPreparedListener;
import app.effect.PlayerPreparedListener;
import app.effect.VideoEffectAdListener;
import app.effect.VideoFixListener;

import adapter.FrameAdapter;
import adapter.StickerAdapter;
import ads.AdManager;
import helper.AppPaths;
import helper.FrameAnimationManager;
import data.StickerData;
import helper.ThemeUtils;
import model.ThemeItem;
import model.StickerItem;
import model.StickerTag;

public class VideoEffectActivity extends AppCompatActivity implements FrameAdapter.FrameSelectionListener {
    /**
     * Called by FrameAdapter. A value of -1 means "no frame" and clears the image; any other value
     * is used as a drawable resource id.
     */
    @Override
    public final void onFrameSelected(int resId) {
        if (resId == -1) {
            frameImage.setImageDrawable(null);
        } else {
            frameImage.setImageResource(resId);
        }
    }

    public VideoView videoView;
    /**
     * Set by LoopingPreparedListener once the preview video is prepared. Being non-null tells the
     * music branch that the video already has a player.
     */
    public static MediaPlayer loopingPlayer;
    public ImageView overlayImage, frameImage;

    public FrameAnimationManager.FrameSequence overlayAnimator;
    public ArrayList<String> overlayFiles;
    /**
     * Position in themes of the active theme. It starts at 1, so the second folder is the one
     * checked and applied on first display.
     */
    public int selectedIndex = 1;
    public LayoutInflater inflater;
    public RelativeLayout bitmapLayout;
    public ArrayList<ThemeItem> themes;

    public Dialog dialog;
    public MediaPlayer audioPlayer;
    public RecyclerView stickerRecycler, frameRecycler;
    public FrameLayout stickerContainer;
    public Dialog progressDialog;
    public TextView progressText;

    public LinearLayout themeButton, stickerButton, addTextButton, frameButton;
    public LinearLayout selectEffectLayout, stickerLayout, frameOptionsLayout;

    /**
     * A timestamped file name. It names both the padded temp clip and the final output in
     * .lastvideos.
     */
    public String tempName;
    /**
     * First the target of the padding pass. It is replaced by the input path itself when no
     * padding is needed, and every later step reads the video from here.
     */
    public String tempPath;
    public String input;

    /**
     * Length of the input in whole seconds, handed to each FFmpegCmd.
     */
    public int duration;
    public StickerAdapter stickerAdapter;
    public ClgSingleFingerView selectedSticker;
    public ClgSingleFingerView stickerView;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so posted
     * preview ticks run on that thread.
     */
    public Handler handler = new Handler();
    public PreviewController previewController = new PreviewController();
    public View playPause;
    /**
     * Preview tick interval multiplier: round(2.5 * 30) gives a repost every 75 ms.
     */
    public float speedFactor = 2.5f;

    public MyApplication app;

    public TextView exportProgressText;

    /**
     * Unpacks the four bundled themes (theme1.zip to theme4.zip from assets) into the theme
     * directory, skipping any folder that already exists. A missing or unreadable asset is printed
     * and skipped.
     */
    public final void copyBackgrounds() {

        for (int a = 1; a <= 4; a++) {
            File f = new File(ThemeUtils.getThemeDir(this) + "/theme" + a);
            if (!f.exists()) {
                try {

                    InputStream is = getAssets().open("theme" + a + ".zip");
                    ThemeUtils.unzip(is, ThemeUtils.getThemeDir(this));

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public FrameLayout adContainer;
    public LinearLayoutCompat playLayout;
    public AppCompatTextView playVideoText, dialogTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared application object; its music field is read when a track comes back from the
        // music screen.
        app = MyApplication.instance;
        setContentView(R.layout.activity_effect_video);

        selectedIndex = 1;

        StickerData.init();

        loadEffectThumbnails();
        inflater = LayoutInflater.from(this);


        // overlay.png is copied out of assets once and rewritten as PNG; the quality value is
        // ignored for that lossless format.
        File file = new File(AppPaths.rootDir, "overlay.png");
        String overLayPath = file.getAbsolutePath();
        if (!file.exists()) {
            Bitmap bitmap;
            try {
                InputStream overlay = getAssets().open("overlay.png");
                bitmap = BitmapFactory.decodeStream(overlay);
                overlay.close();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        themes = new ArrayList<>();
        input = getIntent().getStringExtra("path");

        // Hidden work folder. Any files left from an earlier session are deleted so only the new
        // temp clip lives there.
        File f = new File(AppPaths.rootDir, ".Tempvideos");

        if (!f.exists()) {
            f.mkdirs();
        } else {
            // File.delete does not remove a directory that still has entries, so only plain files
            // and empty subfolders are cleared.
            if (f.isDirectory())
                for (String child : f.list())
                    new File(f, child).delete();
        }
        tempName = "Temp_Video_" + System.currentTimeMillis() + ".mp4";
        tempPath = new File(f, tempName).getAbsolutePath();

        // Without a path, none of the editing views or the preview are set up; only the banner
        // below is loaded.
        if (input != null) {
            progressDialog = new Dialog(this, R.style.WideDialog);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.dialog_progress_effect);

            progressText = (TextView) progressDialog.findViewById(R.id.dProcessText);
            progressText.setText("0%");

            MediaPlayer player = MediaPlayer.create(this, Uri.parse(input));
            // A file the player cannot open has no known length: 0.
            long millis = player != null ? player.getDuration() : 0;
            // Milliseconds are truncated to seconds, e.g. 12,900 ms gives 12.
            duration = (int) TimeUnit.MILLISECONDS.toSeconds(millis);

            if (player != null)
                player.release();
            // Clips that did not come from the slideshow path go through the padding pass first.
            boolean needsFix = !StartActivity.slideshowVideo;
            if (needsFix) {
                String w = String.valueOf(MyApplication.videoWidth);
                // Builds the padded frame. The background [bg] is the clip stretched to videoWidth
                // x videoHeight with a 1:1 display aspect and heavy box blur. The foreground [ov]
                // is the clip scaled to videoHeight with its width following its own aspect ratio.
                // [ov] is placed over [bg], centred horizontally at the top.
                String filterGraph = "[0:v]scale=" + w + ":" + MyApplication.videoHeight + ",setdar=1:1,boxblur=luma_radius=50:chroma_radius=25:luma_power=1[bg];[0:v]scale=-1:" + MyApplication.videoHeight + "[ov];[bg][ov]overlay=(W-w)/2:0[mix]";

                // Overwrites the target, keeps audio only if the input has any ("0:a?" is
                // optional), forces 25 fps and writes to tempPath.
                String[] args = new String[]{"-y", "-i", input,
                        "-filter_complex",
                        filterGraph,
                        "-map", "[mix]",
                        "-map", "0:a?",
                        "-r", "25",
                        tempPath};

                System.out.getClass();
                progressDialog.show();

                new FFmpegCmd(duration);
                // The listener receives the outcome of this asynchronous pass. None of the view
                // setup done inline in the else branch happens here.
                FFmpegCmd.exec(args, new VideoFixListener(this));
            } else {
                // The order matters: initViews creates overlayImage and the preview,
                // copyBackgrounds makes sure theme folders exist, and loadThemes fills themes
                // before applyTheme indexes into it.
                tempPath = input;
                progressDialog.dismiss();
                setupExportDialog();
                initViews();
                copyBackgrounds();
                loadThemes();
                loadEffectThumbnails();
                applyTheme(selectedIndex);
            }

        }

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the container has been laid out and getAdSize can read its real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    public AdView bannerAd;
    public NativeAd nativeAd;

    private void loadBanner() {

        // Create the banner view.
        bannerAd = new AdView(this);
        // A fresh banner replaces anything already in the container.
        bannerAd.setAdUnitId(getString(R.string.admob_banner_ad));
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        bannerAd.loadAd(adRequest);

        // The listener is attached after loadAd is called.
        bannerAd.setAdListener(new VideoEffectAdListener(this));
    }

    /**
     * Converts the container width (or the screen width if the container is not laid out yet) from
     * pixels to dp. For example, 1080 px at density 2.75 gives 392 dp for the anchored adaptive
     * size.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Each subfolder of the theme directory becomes one ThemeItem, in listFiles order. Its
     * thumbnail path is "<folder>/theme.png".
     */
    public final void loadThemes() {
        // Cleared first so a reload after a new theme arrives does not duplicate entries.
        // Positions here must line up with the thumbnail row built from the same directory.
        themes.clear();
        File f = new File(ThemeUtils.getThemeDir(this));
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                String name = file.getAbsoluteFile().getName();
                themes.add(new ThemeItem(name, file.getAbsoluteFile() + "/theme.png", String.valueOf(file.getAbsoluteFile())));

                for (int i = 0; i < themes.size(); i++) {
                    String path = themes.get(i).thumbPath;
                    String title = themes.get(i).name;
                    String link = themes.get(i).folderPath;
                }

            }
        }
    }

    /**
     * Stops any running overlay animation and makes position the selected theme. It then collects
     * that theme's numbered frame paths and starts a new frame sequence on overlayImage. themes
     * must already hold the position.
     */
    public final void applyTheme(int position) {

        // The old sequence is stopped under its own lock so it stops drawing into overlayImage
        // before the new one starts.
        if (overlayAnimator != null) {
            synchronized (overlayAnimator) {
                overlayAnimator.running = false;
            }
        }

        selectedIndex = position;

        overlayFiles = new ArrayList<>();
        // The substring starts at the last "/", so the name keeps its leading slash (".../theme2"
        // gives "/theme2"). java.io.File collapses the doubled slash this makes in the path below.
        MyApplication.themeName = themes.get(position).folderPath.substring(themes.get(position).folderPath.lastIndexOf("/"));
        File parent = new File(getFilesDir() + "/Theme_Zip/" + MyApplication.themeName);
        File[] files = parent.listFiles();
        for (File file : files) {
            // Files whose path contains "thumb" are not counted as frames.
            if (!file.getAbsolutePath().contains("thumb")) {
                overlayFiles.add(file.getAbsolutePath());
            }
        }

        // Case-insensitive order so the list is stable regardless of how listFiles returned it.
        Collections.sort(overlayFiles, new IgnoreCaseComparator());


        ArrayList<String> frames = new ArrayList<>();
        // One frame path per counted file minus one, numbered from 1. For example, 11 counted
        // files give 1.png through 10.png.
        for (int i = 1; i < overlayFiles.size(); i++) {
            String path = parent.getAbsolutePath() + "/" + i + ".png";
            frames.add(path);
        }
        // One manager is created lazily and shared by all later calls.
        if (FrameAnimationManager.instance == null) {
            FrameAnimationManager.instance = new FrameAnimationManager(this);
        }
        FrameAnimationManager animationManager = FrameAnimationManager.instance;

        // Inner-class instance of the shared manager, bound to overlayImage and this frame list.
        overlayAnimator = animationManager.new FrameSequence(overlayImage, frames);
        overlayAnimator.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request 444 is accepted but changes nothing.
            if (requestCode == 444) {


            } else {
                if (requestCode == 5555) {
                    hideMenus();
                    // inflate with a root attaches the new view and returns the container, so the
                    // sticker is its last child.
                    FrameLayout c = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, stickerContainer);
                    stickerView = (ClgSingleFingerView) c.getChildAt(c.getChildCount() - 1);
                    // The tag and the item both take the list size before the add, which is the
                    // new sticker's index.
                    stickerView.setTag(new StickerTag(StickerData.stickerItems.size()));
                    StickerData.stickerItems.add(new StickerItem(stickerView, StickerData.stickerItems.size()));

                    StickerData.stickerItems.size();

                    // The bitmap comes from the static TextStickerActivity.textBitmap left by the
                    // text screen.
                    stickerView.setDrawable(new BitmapDrawable(getResources(), TextStickerActivity.textBitmap));
                    stickerView.controlView.setVisibility(View.VISIBLE);
                    stickerView.outlineView.setVisibility(View.VISIBLE);
                    // Controls are hidden on every sticker, the new one included, so none is left
                    // in edit mode.
                    for (int i = 0; i < StickerData.stickerItems.size(); i++)
                        StickerData.stickerItems.get(i).stickerView.hideControls();
                } else if (requestCode == 100) {
                    hideMenus();
                    // Themes are reloaded first so a newly added theme can be found. Its folder
                    // name is matched without regard to case.
                    loadThemes();

                    String chosenTheme = data.getStringExtra("result").toLowerCase();


                    // Every theme whose name matches is applied in turn, so with duplicate names
                    // the last match wins.
                    for (int i = 0; i < themes.size(); i++) {
                        if (themes.get(i).name.equalsIgnoreCase(chosenTheme)) {
                            selectedIndex = i;
                            loadEffectThumbnails();
                            applyTheme(i);
                            previewController.resumePreview();
                        }
                    }
                } else if (requestCode == 101) {
                    hideMenus();
                    Objects.toString(app.music);
                    if (app.music != null) {
                        app.customMusic = true;
                        Objects.toString(app.music);
                        // Only replaces the video's prepared listener once the video has been
                        // prepared at least once.
                        if (loopingPlayer != null) {
                            videoView.setOnPreparedListener(new VideoPreparedListener(this));
                        }
                        if (app.music != null) {
                            // The player of an earlier pick is let go first.
                            if (audioPlayer != null) {
                                audioPlayer.release();
                            }
                            audioPlayer = new MediaPlayer();
                            try {
                                audioPlayer.setDataSource(app.music.path);
                                // prepare is synchronous; an unreadable path throws IOException,
                                // which the catch below handles.
                                audioPlayer.prepare();
                                audioPlayer.setOnPreparedListener(new PlayerPreparedListener());
                            } catch (IOException e1) {
                                e1.getLocalizedMessage();
                                e1.printStackTrace();
                                // A track that cannot be opened leaves no player to start.
                                audioPlayer.release();
                                audioPlayer = null;
                            }


                            previewController.resumePreview();


                        }
                    }
                }
            }
        }
    }


    /**
     * Closes the theme, sticker and frame panels; each menu button calls this before opening its
     * own panel.
     */
    public final void hideMenus() {
        selectEffectLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        frameOptionsLayout.setVisibility(View.GONE);

    }


    /**
     * Builds the render progress dialog. It is fullscreen black when ads are on, so the native ad
     * has room, and a transparent wide dialog otherwise.
     */
    public final void setupExportDialog() {
        // The ad switch is the string "true", in any case; every other value counts as off.
        if (AdManager.adsEnabled.equalsIgnoreCase("true")) {
            dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
        } else {
            dialog = new Dialog(this, R.style.WideDialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        // The title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_progress_effect);


        exportProgressText = (TextView) dialog.findViewById(R.id.dProcessText);
        playLayout = (LinearLayoutCompat) dialog.findViewById(R.id.playLayout);
        playVideoText = (AppCompatTextView) dialog.findViewById(R.id.dPlayVideo);
        dialogTitle = (AppCompatTextView) dialog.findViewById(R.id.dDialogTitle);


        exportProgressText.setText("0%");
    }

    public ArrayList<String> themeNames;

    /**
     * Rebuilds the horizontal theme row from the theme directory. Each folder's theme.png is
     * decoded as a thumbnail and its name is kept in themeNames at the same index.
     */
    public final void loadEffectThumbnails() {
        LinearLayout effectContainer = (LinearLayout) findViewById(R.id.dEffectLayout);
        effectContainer.removeAllViews();
        LayoutInflater layoutInflater = getLayoutInflater();
        ArrayList<Bitmap> thumbBitmaps = new ArrayList<>();
        File file = new File(ThemeUtils.getThemeDir(this));
        File[] files = file.listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        themeNames = new ArrayList<>();

        // Thumbnails and names are added together, so index i in both lists is the i-th listed
        // folder.
        for (int i = 0; i < files.length; i++) {
            thumbBitmaps.add(BitmapFactory.decodeFile(files[i].getAbsolutePath() + "/theme.png", options));
            themeNames.add(files[i].getName());
        }
        ArrayList<ImageView> checkViews = new ArrayList<>(thumbBitmaps.size());

        View.OnClickListener themeClickListener;

        for (int i = 0; i < thumbBitmaps.size(); i++) {
            View layout = layoutInflater.inflate(R.layout.adapter_effect, effectContainer, false);
            ImageView effectThumb = (ImageView) layout.findViewById(R.id.effectItem);
            final ImageView check = (ImageView) layout.findViewById(R.id.imgCheck);
            checkViews.add(check);
            check.setVisibility(View.GONE);
            effectThumb.setImageBitmap(thumbBitmaps.get(i));
            // Only the thumbnail at selectedIndex starts with its check mark visible.
            if (i == selectedIndex) {
                check.setVisibility(View.VISIBLE);
            }
            // A final copy of i for the click listener to capture.
            final int idx = i;

            themeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears every check mark before showing the tapped one, so only one is
                    // visible.
                    for (ImageView check : checkViews) {
                        check.setVisibility(View.GONE);
                    }
                    // applyTheme sets themeName again from the theme list, replacing this value.
                    MyApplication.themeName = themeNames.get(idx);

                    check.setVisibility(View.VISIBLE);
                    applyTheme(idx);
                    previewController.resumePreview();
                }

            };
            effectThumb.setOnClickListener(themeClickListener);
            effectContainer.addView(layout.findViewById(R.id.frameItemLayout));
        }


    }


    /**
     * Wires the preview, the panels and all buttons. It must run before the preview is resumed or
     * any theme is applied, since those use views found here.
     */
    public final void initViews() {


        overlayImage = (ImageView) findViewById(R.id.dOverlayImage);

        videoView = (VideoView) findViewById(R.id.dVideoView);
        // Plays the padded temp clip, or the input itself when no padding was needed.
        videoView.setVideoURI(Uri.fromFile(new File(tempPath)));
        // Preparation turns looping on and publishes the player through loopingPlayer.
        videoView.setOnPreparedListener(new LoopingPreparedListener());

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the video ends, the music is paused to stop with it.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                    int timevideo = (audioPlayer.getCurrentPosition() / 1000);
                    audioPlayer.getCurrentPosition();
                }
            }

        });


        // playPause must be found before resumePreview, which sets its visibility.
        playPause = findViewById(R.id.dPlayPause);
        playPause.setVisibility(View.INVISIBLE);
        previewController.resumePreview();
        RelativeLayout playPauseLayout = (RelativeLayout) findViewById(R.id.dEffectPreviewLayout);
        // Tapping the preview toggles between playing and paused.
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewController.paused) {
                    previewController.resumePreview();
                } else {
                    previewController.pausePreview();
                }
            }
        });

        ImageView back = (ImageView) findViewById(R.id.dBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewController.pausePreview();
                onBackPressed();
            }
        });


        LinearLayout moreEffect = (LinearLayout) findViewById(R.id.llMoreEffect);
        moreEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any active network counts as online; with none, a toast is shown instead.
                ConnectivityManager cm = (ConnectivityManager) VideoEffectActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean isConnected = cm.getActiveNetworkInfo() != null;
                if (isConnected) {
                    previewController.pausePreview();
                    // The theme picker opens only after the interstitial finishes, and returns
                    // under request 100.
                    AdManager.getInstance().showInterstitial(VideoEffectActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            startActivityForResult(new Intent(VideoEffectActivity.this, PhotoCropActivity.class), 100);
                        }
                    });
                } else {
                    Toast.makeText(VideoEffectActivity.this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();

                }
            }
        });


        bitmapLayout = (RelativeLayout) findViewById(R.id.dBitmapSF);
        TextView next = (TextView) findViewById(R.id.dNext);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sticker handles are hidden so they are not drawn into the snapshot.
                for (int i = 0; i < StickerData.stickerItems.size(); i++)
                    StickerData.stickerItems.get(i).stickerView.hideControls();

                if (audioPlayer != null) {

                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                }
                // Calling onPause directly also pauses the banner and, when the video exists, the
                // preview.
                onPause();
                previewController.pausePreview();

                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // When ads are on, the dialog's ad area is shown and a native ad is loaded into
                // it; otherwise that area is hidden.
                if (AdManager.adsEnabled.equalsIgnoreCase("true")) {
                    dialog.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                    Context context = VideoEffectActivity.this;
                    String adUnitId = getString(R.string.admob_native_ad);
                    n_2 clientApi = p_2.f.b;


                    t10 adapterCreator = new t10();
                    j_2 builder = new j_2(clientApi, context, adUnitId, adapterCreator);

                    g0_2 adLoaderBuilder = (g0_2) builder.d(context, false);

                    VideoAdLoadedCallback loadedListener = new VideoAdLoadedCallback(VideoEffectActivity.this);

                    try {
                        adLoaderBuilder.L3(new k40(loadedListener));
                    } catch (RemoteException e) {
                        ma0.g(Log.WARN);
                    }
                    NativeAdListener adListener = new NativeAdListener(VideoEffectActivity.this);
                    try {
                        adLoaderBuilder.u4(new w3_2(adListener));
                    } catch (RemoteException e) {
                        ma0.g(Log.WARN);
                    }

                    // If building the loader throws, a fallback loader is created so loadAd below
                    // still has a loader to call.
                    AdLoader adLoader;
                    try {
                        adLoader = new AdLoader(context, adLoaderBuilder.a());
                    } catch (RemoteException e) {
                        ma0.g(Log.ERROR);
                        f3_2 fallbackLoader = new f3_2();
                        adLoader = new AdLoader(context, new e3_2(fallbackLoader));
                    }

                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(requestBuilder);
                    adLoader.loadAd(adRequest);
                } else {
                    dialog.findViewById(R.id.layout).setVisibility(View.GONE);
                }


                // Measured sizes below come from the last layout pass; the new parameters apply
                // only at the next one.
                bitmapLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // Draws the editable layer (stickers, text, frame) into a bitmap of its current
                // size.
                Bitmap bitmap = Bitmap.createBitmap(bitmapLayout.getMeasuredWidth(), bitmapLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                bitmapLayout.draw(canvas);


                Bitmap bitmapTemp;
                int scaleW = MyApplication.videoWidth;
                int scaleH = MyApplication.videoHeight;

                float sw = (float) scaleW / bitmap.getWidth();
                float sh = (float) scaleH / (float) bitmap.getHeight();

                // Scale to cover the video size. For a 1080x1080 layer and a 720x1280 video, sw =
                // 0.667 and sh = 1.185, so s = 1.185 and the layer becomes 1280x1280.
                float s = Math.max(sw, sh);


                float w2 = s * bitmap.getWidth();
                float h2 = s * bitmap.getHeight();
                // Centres the scaled layer and crops any overflow. In that example x = (720 -
                // 1280) / 2 = -280 and y = 0, so 280 px are cut from each side.
                float x = (scaleW - w2) / 2;
                float y = (scaleH - h2) / 2;

                RectF to = new RectF(x, y, x + w2, y + h2);

                bitmapTemp = Bitmap.createBitmap(scaleW, scaleH, bitmap.getConfig());
                Canvas canvasTemp = new Canvas(bitmapTemp);
                canvasTemp.drawBitmap(bitmap, null, to, null);

                // Any earlier snapshot is deleted and replaced.
                File file = new File(AppPaths.rootDir, "bitmap_temp.png");
                bitmap = bitmapTemp;
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Numbered frame pattern of the selected theme, used as the looping overlay input.
                ThemeUtils.framePattern = getFilesDir() + "/Theme_Zip/" + MyApplication.themeName + "/%d.png";


                File folder = new File(AppPaths.rootDir, ".lastvideos");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The final video takes the same timestamped name as the temp clip, but in
                // .lastvideos.
                File file2 = new File(folder, tempName);
                final String output = file2.getAbsolutePath();


                // The theme's numbered frames are read at 20 fps and looped without end over the
                // video. shortest=1 ends the output when the video ends.
                String[] args = new String[]{"ffmpeg", "-i", tempPath, "-framerate", "20", "-loop", "1", "-i", ThemeUtils.framePattern, "-filter_complex", "overlay=shortest=1", "-y", "-preset", "ultrafast", output};


                FFmpegCmd ffmpegCmd = new FFmpegCmd(duration);

                // The callback receives the output path for when rendering finishes.
                FFmpegCmd.exec(args, new VideoRenderCallback(VideoEffectActivity.this, output));

            }


        });


        themeButton = (LinearLayout) this.findViewById(R.id.dTheme);
        stickerButton = (LinearLayout) this.findViewById(R.id.dStricker);
        addTextButton = (LinearLayout) this.findViewById(R.id.dAddText);
        frameButton = (LinearLayout) this.findViewById(R.id.dFrame);

        stickerContainer = (FrameLayout) this.findViewById(R.id.dContainer);

        selectEffectLayout = (LinearLayout) this.findViewById(R.id.dSelectEffectLayout);
        stickerLayout = (LinearLayout) this.findViewById(R.id.dStickerLayout);
        frameOptionsLayout = (LinearLayout) this.findViewById(R.id.dFrameLayout);

        stickerRecycler = (RecyclerView) this.findViewById(R.id.dStrickerRecycle);
        // Stickers are shown in a six-column grid.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        frameRecycler = (RecyclerView) this.findViewById(R.id.dFrameRecycle);
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        frameRecycler.setAdapter(new FrameAdapter(this));
        frameRecycler.setItemAnimator(new DefaultItemAnimator());

        frameImage = (ImageView) this.findViewById(R.id.dFrameImage);
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenus();
                selectEffectLayout.setVisibility(View.VISIBLE);


            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenus();
                stickerLayout.setVisibility(View.VISIBLE);
                // A new adapter over StickerData.stickerImages is made on each opening of the
                // panel.
                stickerAdapter = new StickerAdapter(VideoEffectActivity.this, StickerData.stickerImages);
                stickerRecycler.setAdapter(stickerAdapter);
                stickerAdapter.listener = new StickerAddCallback(VideoEffectActivity.this);
            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenus();
                previewController.pausePreview();
                // The rendered text comes back under request 5555.
                startActivityForResult(new Intent(VideoEffectActivity.this, TextStickerActivity.class), 5555);
            }
        });

        // The chosen track comes back under request 101.
        findViewById(R.id.dMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenus();
                previewController.pausePreview();
                startActivityForResult(new Intent(VideoEffectActivity.this, MusicSelectActivity.class), 101);
            }
        });

        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenus();
                frameOptionsLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public final void onBackPressed() {
        // An open sticker panel is closed first; the other panels do not stop Back.
        if (stickerLayout.getVisibility() == View.VISIBLE)
            stickerLayout.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Everything below is released even if onCreate stopped early, since every field is
        // null-checked.
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The music and the preview's tick chain end with the screen.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        // Removes any pending tick so the preview chain does not keep posting after the screen is
        // gone.
        handler.removeCallbacks(previewController);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // videoView is null until initViews runs, and pausePreview also needs playPause, which is
        // set there.
        if (videoView != null)
            previewController.pausePreview();

        if (bannerAd != null) {
            bannerAd.pause();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    // Keeps the preview loop ticking while playing and stops it when paused.
    public final class PreviewController implements Runnable {

        /**
         * True after pausePreview; the next run sees it and stops reposting.
         */
        public boolean paused = false;

        /**
         * Pauses video, music and overlay together and shows the play icon.
         */
        public final void pausePreview() {
            if (videoView != null)
                videoView.pause();
            if (audioPlayer != null)
                audioPlayer.pause();


            // Stopped under the animator's lock, the same way applyTheme stops it.
            if (overlayAnimator != null) {
                synchronized (overlayAnimator) {
                    overlayAnimator.running = false;
                }
            }

            this.paused = true;

            playPause.setVisibility(View.VISIBLE);
        }

        /**
         * Starts video, music and overlay, hides the play icon, and restarts the tick chain.
         */
        public final void resumePreview() {
            if (videoView != null)
                videoView.start();
            if (audioPlayer != null) {
                audioPlayer.start();
            }
            playPause.setVisibility(View.INVISIBLE);


            if (overlayAnimator != null) {
                overlayAnimator.start();
            }

            this.paused = false;
            // Any pending tick is removed before posting, so only one chain runs however often
            // resume is called.
            if (previewController != null && handler != null)
                handler.removeCallbacks(previewController);
            handler.postDelayed(previewController, Math.round(speedFactor * 30));
        }

        @Override
        public final void run() {
            // While playing, each tick posts the next one 75 ms later; once paused, the chain
            // ends.
            if (!paused)
                handler.postDelayed(previewController, Math.round(speedFactor * 30));
        }
    }
}
