/*
 * Previews a photo slideshow by stepping through frame images that ImageCreatorService renders
 * into app.frameImagePaths, showing one per handler tick while a looping MediaPlayer plays the
 * chosen music. PlaybackController is the clock: resume posts itself to the handler, and each run
 * calls advanceFrame and reposts until paused. The seek bar counts frames at 30 per image, and its
 * secondary progress tracks how many frames are rendered so far, so playback never passes the
 * rendered part. Picker screens come back through onActivityResult, which decides whether frame
 * generation must be cleared and restarted. Most shared state lives on the MyApplication
 * singleton, and the static flags MyApplication.stopCreation and ImageCreatorService.completed
 * coordinate with the service.
 */
package com.drabedex.day.video.maker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.DialogDismissClickListener;
import app.effect.VideoPhotoAdListener;
import app.effect.VideoPhotoBackClickListener;
import app.effect.VideoPhotoCreateClickListener;
import app.effect.VideoPhotoHideClickListener;
import app.effect.VideoPhotoProgressListener;
import app.effect.VideoPhotoResetClickListener;
import app.effect.VideoPhotoShowClickListener;

import themes.ThemeSong;

import helper.AppPaths;
import helpers.BitmapUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.service.ImageCreatorService;
import com.drabedex.day.video.maker.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import adapters.AnimationAdapter;
import adapter.FrameAdapter;
import adapter.SelectedImageAdapter;

import model.ImageItem;
import model.MusicTrack;

/**
 * Owns both the playback clock and the editing entry points. The seek bar, frame counter and time
 * labels must be rebuilt together whenever the image list or the seconds-per-image value changes.
 */
public class VideoPhotoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FrameAdapter.FrameSelectionListener {
    public int currentFrame = 0; // Current progress in video frames that are extracted
    public ImageView previewImageView; // Displays the current preview frame
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public LinearLayout editLayout;
    public View playPauseView; // Overlay 'play' / 'pause' icon
    public View loader; // Progress indicator, shown instead of preview image when frames are not ready
    public ImageView frameImageView; // Selected frame overlay
    public LinearLayout themeLayout;
    public ImageView backButton;
    public RelativeLayout doneLayout;
    /**
     * Runs both the PlaybackController ticks and the delayed service restart, so all frame
     * stepping happens on the thread that created the activity.
     */
    public Handler handler = new Handler();
    public MediaPlayer mediaPlayer; // Plays the selected music track
    public MyApplication app; // The application instance tied to this context
    public RecyclerView selectedRecycler; // Shows selected photos in a horizontal list
    public SelectedImageAdapter selectedImageAdapter; // Adapter for the selectedRecycler list
    public ArrayList<ImageItem> selectedImages; // The list of images that are selected
    public RecyclerView animationRecycler;
    public RecyclerView frameRecycler; // Displays frames available for overlay
    public AnimationAdapter animationAdapter;
    public FrameAdapter frameAdapter; // Lists the overlay frames
    public static final int zero = 0;
    
    /**
     * Drag-to-reorder support for the thumbnail strip; it is attached to selectedRecycler in
     * onCreate.
     */
    public ItemTouchHelper.Callback swapListener = new ItemTouchHelper.Callback() {
        // Swaps the two entries in the application's shared image list, then records the lowest
        // index touched so far in app.minChangedPosition. That value only decreases here and goes
        // back to Integer.MAX_VALUE whenever frame generation is restarted.
        public final void onMoved(RecyclerView.ViewHolder currentHolder, int currentPosition, RecyclerView.ViewHolder targetHolder, int targetPosition) {
            SelectedImageAdapter selectedImageAdapter = VideoPhotoActivity.this.selectedImageAdapter;
            // The swap uses the holders' live adapter positions, while the minimum below uses the
            // positions passed in by the callback.
            int from = currentHolder.getAdapterPosition();
            int to = targetHolder.getAdapterPosition();
            // The adapter's lock is held so that the list mutation and the move notification
            // happen as one step with respect to other code that synchronizes on the same adapter.
            synchronized (selectedImageAdapter) {
                Collections.swap(selectedImageAdapter.application.selectedImages, from, to);
                selectedImageAdapter.notifyItemMoved(from, to);
            }
            MyApplication myApplication = VideoPhotoActivity.this.app;
            // For example, a drag from 4 to 3 after an earlier move at 6 leaves minChangedPosition
            // at 3.
            myApplication.minChangedPosition = Math.min(myApplication.minChangedPosition, Math.min(currentPosition, targetPosition));
        }

        public final void b() {
        }

        public final void e() {
        }

        public final void onSelectedChanged(int actionState) {
        }

        public final void h() {
        }
    };

    // True while the user drags the seek bar
    public boolean isTracking = false;
    public SeekBar seekBar; // Progress bar for the video
    public TextView endTimeText; // Shows the video duration
    public TextView timeText; // Shows current time based on frame progress
    public LayoutInflater inflater; // Used for the durationRecycler to quickly inflate menu items
    public ArrayList<ImageItem> previousImages = new ArrayList<>(); // Stores a list of selected images before calling PhotoSelectActivity
    public RequestManager glideRequests;
    public PlaybackController playback = new PlaybackController(); // Takes care of time and setting progress
    public RecyclerView durationRecycler; // Shows custom available time intervals
    public Float[] speeds = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f}; // Available seconds per image

    // Seconds each image is shown; every image spans 30 frames
    public float speed = 2.0f;
    public FrameLayout adContainer;
    public FrameLayout moreAppLayout;
    public AdView adView;

    /**
     * Row holder for the duration list; the row layout must contain a CheckedTextView with id
     * android.R.id.text1.
     */
    public class CheckedItemHolder extends RecyclerView.ViewHolder {
        public CheckedTextView label;

        public CheckedItemHolder(View view) {
            super(view);
            this.label = (CheckedTextView) view.findViewById(android.R.id.text1);
        }
    }

    /**
     * Lists one row per entry in speeds; the row whose value equals the current speed is shown
     * checked.
     */
    public class DurationAdapter extends RecyclerView.Adapter {
        public final VideoPhotoActivity videoPhotoActivity = VideoPhotoActivity.this;

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckedItemHolder checkedItemHolder = (CheckedItemHolder) holder;
            // The row position indexes straight into speeds, so getItemCount and this lookup must
            // keep using the same array.
            float floatValue = VideoPhotoActivity.this.speeds[position].floatValue();
            CheckedTextView checkedTextView = checkedItemHolder.label;
            Object[] args = new Object[1];
            args[0] = Float.valueOf(floatValue);

            // Formats with the default locale, for example 2.5 becomes "2.5 Second", although some
            // locales write a comma as the decimal mark.
            checkedTextView.setText(String.format("%.1f Second", args));
            // Exact float comparison works because speed is only ever one of these same literal
            // values or app.secondsPerImage; a value not in the array leaves no row checked.
            checkedItemHolder.label.setChecked(floatValue == VideoPhotoActivity.this.speed);
            // Each bind creates a fresh listener that carries this adapter and the row's value, so
            // recycled rows never keep a stale speed.
            checkedItemHolder.label.setOnClickListener(new SpeedClickListener(this, floatValue));
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CheckedItemHolder(VideoPhotoActivity.this.inflater.inflate(R.layout.item_duration_list, viewGroup, false));
        }

        public final int getItemCount() {
            return VideoPhotoActivity.this.speeds.length;
        }
    }

    /**
     * Clears Glide's disk cache; it has to be started as a separate thread with start(), because
     * run on the main thread throws.
     */
    public class GlideCacheClearTask extends Thread {
        public final void run() {
            Glide glide = Glide.get(VideoPhotoActivity.this);
            // The check is made on the thread that executes run, so calling run() directly from
            // the UI thread would reach the exception instead of clearing the cache.
            if (!(Looper.myLooper() == Looper.getMainLooper())) {
                glide.engine.diskCacheProvider.getDiskCache().clear();
                return;
            }
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
    }
    
    /**
     * Frame clock: it reposts itself every round(speed * 50) ms until paused, and stop rewinds
     * both the frames and the music.
     */
    public class PlaybackController implements Runnable {
        /**
         * pause sets this flag but does not remove a tick already queued, so one more advanceFrame
         * can run after a pause before the chain ends.
         */
        public boolean paused = false;

        public PlaybackController() {
        }

        /**
         * Pauses the music only if it is playing, then fades the play/pause icon in over 500 ms
         * and keeps it visible through fillAfter.
         */
        public void pause() {
            this.paused = true;
            if (VideoPhotoActivity.this.mediaPlayer != null) {
                if (VideoPhotoActivity.this.mediaPlayer.isPlaying()) {
                    VideoPhotoActivity.this.mediaPlayer.pause();
                }
            }
            // Fades from 0 to 1, the opposite of resume, so the icon appears while paused and
            // disappears while playing.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            VideoPhotoActivity.this.playPauseView.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    VideoPhotoActivity.this.playPauseView.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }
            });
        }

        /**
         * Music starts here only once the loader is hidden; while frames are still missing,
         * advanceFrame starts it later. A tick already queued is replaced, so one clock runs.
         */
        public void resume() {
            this.paused = false;
            if (VideoPhotoActivity.this.loader.getVisibility() != View.VISIBLE) {
                if (VideoPhotoActivity.this.mediaPlayer != null) {
                    if (!VideoPhotoActivity.this.mediaPlayer.isPlaying()) {
                        VideoPhotoActivity.this.mediaPlayer.start();
                    }
                }
            }
            VideoPhotoActivity.this.handler.removeCallbacks(this);
            // Tick period in milliseconds, for example speed 2.0 gives 100 ms and speed 3.5 gives
            // 175 ms.
            VideoPhotoActivity.this.handler.postDelayed(this, Math.round(VideoPhotoActivity.this.speed * 50.0f));
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    VideoPhotoActivity.this.playPauseView.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                    VideoPhotoActivity.this.playPauseView.setVisibility(View.INVISIBLE);
                }
            };
            alphaAnimation.setAnimationListener(animationListener);
            VideoPhotoActivity.this.playPauseView.startAnimation(alphaAnimation);
            // A hidden edit layout means the user was in edit mode; resuming leaves it, clears
            // app.editing, and restarts frame generation only if the service had already finished.
            if (VideoPhotoActivity.this.editLayout.getVisibility() != View.VISIBLE) {
                VideoPhotoActivity.this.editLayout.setVisibility(View.VISIBLE);
                VideoPhotoActivity.this.app.editing = false;
                if (ImageCreatorService.completed) {
                    Intent intent = new Intent(VideoPhotoActivity.this.getApplicationContext(), ImageCreatorService.class);
                    intent.putExtra("selected_theme", VideoPhotoActivity.this.app.getThemeName());
                    VideoPhotoActivity.this.startService(intent);
                }
            }
            // A running preview and an open bottom sheet never coexist; the sheet is hidden
            // whenever playback resumes.
            if (VideoPhotoActivity.this.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                VideoPhotoActivity.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        /**
         * Rewinds to frame 0. The player is stopped and then replaced through prepareMusic,
         * because a stopped MediaPlayer cannot be started again without preparing it.
         */
        public void stop() {
            pause();
            VideoPhotoActivity.this.currentFrame = 0;
            if (VideoPhotoActivity.this.mediaPlayer != null) {
                VideoPhotoActivity.this.mediaPlayer.stop();
            }
            VideoPhotoActivity.this.prepareMusic();
            // Setting progress to 0 also calls onProgressChanged, which sets currentFrame to 0
            // again.
            VideoPhotoActivity.this.seekBar.setProgress(VideoPhotoActivity.this.currentFrame);
        }

        /**
         * One tick shows one frame. The repost happens after advanceFrame, so a stop triggered
         * inside advanceFrame has already set paused and ends the chain.
         */
        public void run() {
            VideoPhotoActivity.this.advanceFrame();
            if (!this.paused) {
                VideoPhotoActivity.this.handler.postDelayed(this, Math.round(VideoPhotoActivity.this.speed * 50.0f));
            }
        }
    }

    /**
     * Copies the current theme's raw audio resource to temp.mp3 in the temp folder and makes that
     * file the app's music track. On failure the error is printed, and the UI-thread step still
     * runs, so playback starts with whatever app.music already held.
     */
    public class AudioExtractTask extends Thread {
        public final void run() {
            ThemeSong themeSong = VideoPhotoActivity.this.app.selectedTheme;
            try {
                File directory = AppPaths.tempDir;
                // mkdirs is harmless when the folder already exists; it guarantees the output
                // stream below can create the file.
                directory.mkdirs();
                File tempFile = new File(directory, "temp.mp3");
                if (tempFile.exists()) {
                    AppPaths.deleteFile(tempFile);
                }
                InputStream openRawResource = VideoPhotoActivity.this.getResources().openRawResource(themeSong.getMusicResId());
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                // Copies the resource in 1 KB chunks until read returns 0 or -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = openRawResource.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                openRawResource.close();
                fileOutputStream.close();
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(tempFile.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparing here throws if the copied file cannot be played, which skips the
                // assignment to app.music below.
                mediaPlayer.prepare();
                MusicTrack musicTrack = new MusicTrack();
                musicTrack.path = tempFile.getAbsolutePath();
                mediaPlayer.setOnPreparedListener(new DurationListener(musicTrack));
                MyApplication app = VideoPhotoActivity.this.app;
                // customMusic false marks the track as theme audio, so a later onCreate extracts
                // it again instead of reusing it.
                app.customMusic = false;
                app.music = musicTrack;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // MediaPlayer setup and view animations in resume must run on the UI thread, so the
            // background work hands over here.
            VideoPhotoActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    VideoPhotoActivity.this.prepareMusic();
                    VideoPhotoActivity.this.playback.resume();
                }
            });
        }
    }

    /**
     * Applies an overlay frame by drawable resource id, with -1 meaning no frame. Selecting the id
     * that is already current does nothing.
     */
    public void onFrameSelected(int resId) {
        if (resId != this.app.frameResId) {
            if (resId == -1) {
                this.frameImageView.setImageDrawable(null);
            } else {
                this.frameImageView.setImageResource(resId);
            }
            this.app.frameResId = resId;
            // Only a real frame is written out. Choosing -1 clears the on-screen overlay and
            // app.frameResId, but leaves the old file deleted only when a later frame replaces it.
            if (resId != -1) {
                FrameAdapter frameAdapter = this.frameAdapter;
                frameAdapter.notifyItemRangeChanged(resId, 1);
                FrameAdapter frameAdapter2 = this.frameAdapter;
                frameAdapter2.notifyItemRangeChanged(resId, 1);
                File file = AppPaths.frameFile;
                AppPaths.deleteFile(file);
                try {
                    Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), resId);
                    // Scales the overlay to the output size, MyApplication.outputWidth by
                    // outputHeight, so it matches the rendered frames.
                    Bitmap scaled = BitmapUtils.scale(decodeResource, MyApplication.outputWidth, MyApplication.outputHeight);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG keeps the overlay's transparency, and quality 100 is ignored for PNG
                    // since it is lossless.
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    scaled.recycle();
                    // Any failure while decoding or writing is printed and ignored; the overlay is
                    // still shown on screen and stored in app.frameResId.
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces mediaPlayer, releasing it, with a new looping player for app.music. When no track
     * is set, the previous player stays in place; a track that cannot be opened leaves none.
     * Errors from prepare are printed and ignored.
     */
    public void prepareMusic() {
        MusicTrack musicTrack = this.app.music;
        if (musicTrack != null) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            // MediaPlayer.create already returns a prepared player, or null when the source cannot
            // be opened; in the null case mediaPlayer stays null and later null checks skip the
            // music.
            this.mediaPlayer = MediaPlayer.create(this, Uri.parse(musicTrack.path));
            if (this.mediaPlayer == null) {
                return;
            }
            // Looping lets the music keep playing for as long as the slideshow runs.
            this.mediaPlayer.setLooping(true);
            try {
                // Calling prepare on a player that create already prepared throws
                // IllegalStateException, which is caught here, so the player stays usable.
                this.mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request codes: 101 is the music picker, 102 the photo picker, 103 the swap screen. editing
     * is cleared whatever the result; the rest runs only for RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result check, so edit mode ends even when a picker is cancelled.
        this.app.editing = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // customMusic makes onCreate skip theme audio extraction.
                    this.app.customMusic = true;
                    // Only the frame counter is rewound; the seek bar keeps its old position until
                    // the next tick.
                    this.currentFrame = 0;
                    prepareMusic();
                    break;
                case 102: {
                    int changed;
                    // Counts as changed when images were removed, or when any of the earlier
                    // images is now at a different position. Appending keeps the old ones in
                    // place: with a and b before, a, b, c is unchanged but b, a, c is changed, and
                    // a, b, c before then a, b after is changed.
                    if (this.previousImages.size() <= this.app.selectedImages.size()) {
                        changed = 0;
                        for (int index = 0; index < this.previousImages.size(); index++) {
                            if (!this.previousImages.get(index).path.equals(this.app.selectedImages.get(index).path)) {
                                MyApplication.stopCreation = true;
                                changed = 1;
                                break;
                            }
                        }
                    } else {
                        MyApplication.stopCreation = true;
                        changed = 1;
                    }
                    // On a change, the service is stopped and told to stop through stopCreation,
                    // playback rewinds, and after one second the frames are cleared and the
                    // service is started fresh with the current theme.
                    if (changed != 0) {
                        stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                        this.playback.stop();
                        // The delay gives the stopped service time to see stopCreation before the
                        // flag is cleared and a new run begins.
                        this.seekBar.postDelayed(new Runnable() {
                            public final void run() {
                                MyApplication.stopCreation = false;
                                VideoPhotoActivity.this.app.frameImagePaths.clear();
                                VideoPhotoActivity.this.app.minChangedPosition = Integer.MAX_VALUE;
                                Intent intent = new Intent(VideoPhotoActivity.this.getApplicationContext(), ImageCreatorService.class);
                                intent.putExtra("selected_theme", VideoPhotoActivity.this.app.getThemeName());
                                VideoPhotoActivity.this.startService(intent);
                            }
                        }, 1000);
                        int duration = (int) (((float) (this.selectedImages.size() - 1)) * this.speed);
                        this.selectedImages = this.app.selectedImages;
                        // The seek range is 30 frames per image gap; for example, 4 images give a
                        // maximum of 90.
                        this.seekBar.setMax((this.selectedImages.size() - 1) * 30);
                        // Converts whole seconds to mm:ss; for example, 75 seconds is shown as
                        // "01:15".
                        int minutes = duration / 60;
                        int seconds = duration % 60;
                        TextView textView = this.endTimeText;
                        Object[] args = new Object[2];
                        args[0] = Integer.valueOf(minutes);
                        args[1] = Integer.valueOf(seconds);
                        textView.setText(String.format("%02d:%02d", args));
                        return;
                    }
                    // With no reorder, generation restarts only if the previous run has finished,
                    // so the new images appended at the end get frames too.
                    if (ImageCreatorService.completed) {
                        MyApplication.stopCreation = false;
                        this.app.frameImagePaths.clear();
                        this.app.minChangedPosition = Integer.MAX_VALUE;
                        Intent intent2 = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent2.putExtra("selected_theme", this.app.getThemeName());
                        startService(intent2);
                        this.currentFrame = 0;
                        this.seekBar.setProgress(0);
                    }
                    int duration2 = (int) (((float) (this.selectedImages.size() - 1)) * this.speed);
                    this.selectedImages = this.app.selectedImages;
                    this.seekBar.setMax((this.selectedImages.size() - 1) * 30);
                    int minutes = duration2 / 60;
                    int seconds = duration2 % 60;
                    TextView textView2 = this.endTimeText;
                    Object[] args2 = new Object[2];
                    args2[0] = Integer.valueOf(minutes);
                    args2[1] = Integer.valueOf(seconds);
                    textView2.setText(String.format("%02d:%02d", args2));
                    return;
                }
                // Returning from the swap screen always rewinds. Generation restarts when the
                // service has finished or is no longer running, so an active run is left alone.
                case 103: {
                    this.playback.stop();
                    if (ImageCreatorService.completed || !MyApplication.isServiceRunning(this.app, ImageCreatorService.class)) {
                        MyApplication.stopCreation = false;
                        this.app.frameImagePaths.clear();
                        this.app.minChangedPosition = Integer.MAX_VALUE;
                        Intent intent3 = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent3.putExtra("selected_theme", this.app.getThemeName());
                        startService(intent3);
                    }
                    this.currentFrame = 0;
                    this.seekBar.setProgress(0);
                    this.selectedImages = this.app.selectedImages;
                    // With 5 images at 2.5 seconds each, the end label shows (5 - 1) * 2.5 = 10
                    // seconds, "00:10".
                    int duration3 = (int) (((float) (this.selectedImages.size() - 1)) * this.speed);
                    this.seekBar.setMax((this.selectedImages.size() - 1) * 30);
                    int minutes = duration3 / 60;
                    int seconds = duration3 % 60;
                    TextView textView3 = this.endTimeText;
                    Object[] args3 = new Object[2];
                    args3[0] = Integer.valueOf(minutes);
                    args3[1] = Integer.valueOf(seconds);
                    textView3.setText(String.format("%02d:%02d", args3));
                    break;
                }
            }
        }
    }

    /**
     * Closes the first open layer: first the bottom sheet, then edit mode. Only when both are
     * closed does it ask for confirmation.
     */
    public void onBackPressed() {
        // Both option strips are hidden on every back press, whichever layer is then closed.
        this.animationRecycler.setVisibility(View.GONE);
        this.frameRecycler.setVisibility(View.GONE);
        BottomSheetBehavior bottomSheetBehavior2 = this.bottomSheetBehavior;
        if (bottomSheetBehavior2.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (this.editLayout.getVisibility() != View.VISIBLE) {
            this.editLayout.setVisibility(View.VISIBLE);
            this.app.editing = false;
        } else {
            Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_alert);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Yes is handled by VideoPhotoResetClickListener with this activity; No only dismisses
            // the dialog.
            dialog.findViewById(R.id.btn_yes).setOnClickListener(new VideoPhotoResetClickListener(this));
            dialog.findViewById(R.id.btn_no).setOnClickListener(new DialogDismissClickListener(dialog));
            dialog.show();
        }
    }

    /**
     * The preview area toggles play and pause. The toolbar actions each hide the option strips,
     * and then open a picker or the bottom sheet.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.video_clicker) {
            switch (id) {
                case R.id.dAddImage:
                    this.loader.setVisibility(View.GONE);
                    this.animationRecycler.setVisibility(View.GONE);
                    this.frameRecycler.setVisibility(View.GONE);
                    // Setting stopCreation asks the running service to halt while the user changes
                    // photos.
                    MyApplication.stopCreation = true;
                    this.app.editing = true;
                    // Snapshot of the current order, which onActivityResult compares against after
                    // the photo picker returns with request 102.
                    this.previousImages.clear();
                    this.previousImages.addAll(this.selectedImages);
                    Intent intent = new Intent(this, PhotoSelectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("extra_from_preview", true);
                    startActivityForResult(intent, 102);
                    return;
                // The song picker returns with request code 101, where the new track is marked as
                // custom music and loaded.
                case R.id.dAddSong:
                    this.animationRecycler.setVisibility(View.GONE);
                    this.frameRecycler.setVisibility(View.GONE);
                    this.loader.setVisibility(View.GONE);
                    BottomSheetBehavior bottomSheetBehavior2 = this.bottomSheetBehavior;
                    if (bottomSheetBehavior2.state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    startActivityForResult(new Intent(this, MusicSelectActivity.class), 101);
                    return;
                // Expanding the sheet is reversed by onBackPressed, by resume, and by the song
                // action.
                case R.id.dDuration:
                    this.animationRecycler.setVisibility(View.GONE);
                    this.frameRecycler.setVisibility(View.GONE);
                    this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    return;
                case R.id.dEdit:
                    this.animationRecycler.setVisibility(View.GONE);
                    this.frameRecycler.setVisibility(View.GONE);
                    this.loader.setVisibility(View.GONE);
                    this.app.editing = true;
                    // Playback is paused before the swap screen opens, and request 103 rewinds it
                    // when the screen returns.
                    this.playback.pause();
                    startActivityForResult(new Intent(this, SwapPhotoActivity.class).putExtra("extra_from_preview", true), 103);
                    return;
                case R.id.ivBack:
                    onBackPressed();
                    return;
                default:
                    return;
            }
        } else if (this.playback.paused) {
            this.playback.resume();
        } else {
            this.playback.pause();
        }
    }

    /**
     * Precondition: app.selectedImages holds at least one image, because its first entry is loaded
     * into the preview. Frame generation is started before the layout is set, so rendering runs
     * while the views are built.
     */
    public void onCreate(Bundle bundle) {
        this.app = MyApplication.instance;
        // Starting from an empty frame list keeps the seek bar's secondary progress at 0, and the
        // loader visible, until the service adds frames.
        this.app.frameImagePaths.clear();
        MyApplication.stopCreation = false;
        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
        intent.putExtra("selected_theme", this.app.getThemeName());
        startService(intent);
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_video);
        this.loader = findViewById(R.id.flLoader);
        this.previewImageView = (ImageView) findViewById(R.id.previewImageView1);
        this.seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
        this.timeText = (TextView) findViewById(R.id.tvTime);
        this.editLayout = (LinearLayout) findViewById(R.id.llEdit);
        this.playPauseView = findViewById(R.id.dPlayPause);
        this.frameImageView = (ImageView) findViewById(R.id.ivFrame);
        this.selectedRecycler = (RecyclerView) findViewById(R.id.rvSelectedImages);
        this.animationRecycler = (RecyclerView) findViewById(R.id.dAnimationRecycle);
        this.frameRecycler = (RecyclerView) findViewById(R.id.dFrameRecycle);
        this.durationRecycler = (RecyclerView) findViewById(R.id.dDurationRecycle);
        this.backButton = (ImageView) findViewById(R.id.dBack);
        this.doneLayout = (RelativeLayout) findViewById(R.id.dDoneLayout);
        this.themeLayout = (LinearLayout) findViewById(R.id.dTheme);
        ((LinearLayout) findViewById(R.id.dFrame)).setOnClickListener(new VideoPhotoHideClickListener(this));
        this.themeLayout.setOnClickListener(new VideoPhotoShowClickListener(this));
        this.backButton.setOnClickListener(new VideoPhotoBackClickListener(this));
        this.doneLayout.setOnClickListener(new VideoPhotoCreateClickListener(this));
        // The starting seconds per image comes from the application, so the setting survives
        // recreating this activity.
        this.speed = this.app.secondsPerImage;
        this.inflater = LayoutInflater.from(this);
        this.glideRequests = Glide.getRetriever(this).get(this);
        MyApplication myApplication = MyApplication.instance;
        this.app = myApplication;
        this.selectedImages = myApplication.selectedImages;
        this.seekBar.setMax((this.selectedImages.size() - 1) * 30);
        // Whole seconds are truncated; for example, 4 images at 1.5 seconds give 4.5, shown as
        // "00:04".
        int duration = (int) (((float) (this.selectedImages.size() - 1)) * this.speed);
        int minutes = duration / 60;
        int seconds = duration % 60;
        TextView endText = this.endTimeText;
        Object[] args = new Object[2];
        args[0] = Integer.valueOf(minutes);
        args[1] = Integer.valueOf(seconds);

        endText.setText(String.format("%02d:%02d", args));
        this.animationAdapter = new AnimationAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0);
        RecyclerView recyclerView = this.animationRecycler;
        recyclerView.setLayoutManager(new GridLayoutManager(1, 0));
        this.animationRecycler.setItemAnimator(new DefaultItemAnimator());
        this.animationRecycler.setAdapter(this.animationAdapter);
        this.selectedImageAdapter = new SelectedImageAdapter(this);
        this.selectedRecycler.setLayoutManager(linearLayoutManager);
        this.selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        this.selectedRecycler.setAdapter(this.selectedImageAdapter);
        // Dragging thumbnails reorders the shared list through swapListener.onMoved.
        new ItemTouchHelper(this.swapListener).attachToRecyclerView(this.selectedRecycler);
        this.durationRecycler.setHasFixedSize(true);
        this.durationRecycler.setLayoutManager(new LinearLayoutManager(1));
        this.durationRecycler.setAdapter(new DurationAdapter());
        this.frameAdapter = new FrameAdapter(this);
        RecyclerView recyclerView2 = this.frameRecycler;
        recyclerView2.setLayoutManager(new GridLayoutManager(1, 0));
        this.frameRecycler.setItemAnimator(new DefaultItemAnimator());
        this.frameRecycler.setAdapter(this.frameAdapter);

        this.glideRequests.load(this.app.selectedImages.get(0).path).into(this.previewImageView);
        // Looks up the bottom sheet's behavior by hand and fails loudly when the view is not a
        // child of a CoordinatorLayout with a BottomSheetBehavior.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.bottom_sheet).getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).mBehavior;
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        BottomSheetBehavior bottomSheetBehavior2 = (BottomSheetBehavior) behavior;
        this.bottomSheetBehavior = bottomSheetBehavior2;
        VideoPhotoSheetCallback videoPhotoSheetCallback = new VideoPhotoSheetCallback(this);
        // Removes any existing sheet callbacks so that only this activity's callback reacts to
        // sheet state changes.
        bottomSheetBehavior2.callbacks.clear();
        bottomSheetBehavior2.callbacks.add(videoPhotoSheetCallback);

        // Custom music is loaded straight away; theme music is first copied on a background
        // thread, which then prepares and resumes on its own.
        if (this.app.customMusic) {
            prepareMusic();
        } else {
            new AudioExtractTask().start();
        }
        // Starts the clock right away. When AudioExtractTask later calls resume again, the pending
        // tick is removed first, so only one clock runs.
        this.playback.resume();
        findViewById(R.id.dAddImage).setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.dAddSong).setOnClickListener(this);
        findViewById(R.id.dDuration).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.dEdit).setOnClickListener(this);
        // Thumbnail events are forwarded through VideoPhotoProgressListener, bound to this
        // activity.
        this.selectedImageAdapter.listener = new VideoPhotoProgressListener(this);
        this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posted so that it runs after layout, when the container can report its width.
        this.adContainer.post(new Runnable() {
            public final void run() {
                VideoPhotoActivity videoPhotoActivity = VideoPhotoActivity.this;
                videoPhotoActivity.adView = new AdView(videoPhotoActivity);
                videoPhotoActivity.adView.setAdUnitId(videoPhotoActivity.getString(R.string.admob_banner_ad));
                videoPhotoActivity.adContainer.removeAllViews();
                videoPhotoActivity.adContainer.addView(videoPhotoActivity.adView);
                Display defaultDisplay = videoPhotoActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                float density = displayMetrics.density;
                float width = (float) videoPhotoActivity.adContainer.getWidth();
                // A width of 0 means the container is not measured yet, so the full screen width
                // in pixels is used instead.
                if (width == 0.0f) {
                    width = (float) displayMetrics.widthPixels;
                }
                // The adaptive banner size takes a width in dp; for example, 1080 px at density
                // 3.0 gives 360.
                AdSize bannerSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(videoPhotoActivity, (int) (width / density));
                videoPhotoActivity.adView.setAdSize(bannerSize);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
                videoPhotoActivity.adView.loadAd(adRequest);
                videoPhotoActivity.adView.setAdListener(new VideoPhotoAdListener(videoPhotoActivity));
            }
        });
        // The sheet is forced hidden at startup, and any failure here is printed without stopping
        // onCreate.
        try {
            if (this.bottomSheetBehavior != null) {
                this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.moreAppLayout = (FrameLayout) findViewById(R.id.dMoreAppLoad);
        // An empty click listener makes this layout clickable, so touches on it are consumed
        // rather than passed to the views beneath.
        this.moreAppLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    /**
     * Frees the banner and the music player when the activity goes away; the frame clock is not
     * stopped here.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    /**
     * Leaving the screen pauses playback and the banner. onResume resumes only the banner, so the
     * user must tap the preview to restart playback.
     */
    public void onPause() {
        super.onPause();
        this.playback.pause();
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The counter follows every progress change, including the ones advanceFrame itself makes
        // with setProgress.
        this.currentFrame = progress;
        if (this.isTracking) {
            // While the user drags, progress is clamped to the rendered count, so the thumb cannot
            // pass frames that do not exist yet.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            advanceFrame();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                try {
                    // Frame to milliseconds is frame / 30 * speed * 1000, wrapped by the track
                    // length; for example, frame 60 at speed 2.0 is 4000 ms, which becomes 1000 ms
                    // in a 3000 ms track.
                    mediaPlayer.seekTo(((int) (((((float) this.currentFrame) / 30.0f) * this.speed) * 1000.0f)) % mediaPlayer.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * While tracking, onProgressChanged drives the preview, and advanceFrame leaves the thumb
     * position alone.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.isTracking = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isTracking = false;
    }

    // Shows the next rendered frame and updates the time labels
    public synchronized void advanceFrame() {
        try {
            // Reaching the end of the seek range counts as the end of the slideshow, so it stops
            // and rewinds instead of wrapping.
            if (this.currentFrame >= this.seekBar.getMax()) {
                this.currentFrame = 0;
                this.playback.stop();
                return;
            }
            // The first frame past 0 proves that rendering has produced output, so the loader is
            // removed and the music starts if it is not yet playing.
            if (this.currentFrame > 0 && this.loader.getVisibility() == View.VISIBLE) {
                this.loader.setVisibility(View.GONE);
                if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.start();
                }
            }
            // The secondary progress equals the number of frames rendered so far, which is the
            // limit for playback and dragging.
            this.seekBar.setSecondaryProgress(this.app.frameImagePaths.size());
            // Nothing is shown and the counter does not move while playback has caught up with
            // rendering, so the preview waits for the next frame instead of skipping ahead.
            if (this.seekBar.getProgress() < this.seekBar.getSecondaryProgress()) {
                // Keeps the index within the rendered list; the size is at least 1 here, because
                // the secondary progress was just shown to be greater than the progress.
                this.currentFrame %= this.app.frameImagePaths.size();
                // A new timestamp signature on every load, with no disk cache, makes Glide decode
                // the file again each time, even when a frame file at the same path has been
                // rewritten.
                final RequestBuilder<Bitmap> requestBuilder = new RequestBuilder<>(this.glideRequests.glide, this.glideRequests, Bitmap.class, this.glideRequests.context).apply(RequestManager.DECODE_TYPE_BITMAP)
                        .load(this.app.frameImagePaths.get(this.currentFrame)).signature(new ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder.into(new CustomTarget<Bitmap>() {
                    public final void onResourceReady(Object resource) {
                        Bitmap bitmap = (Bitmap) resource;
                        VideoPhotoActivity.this.previewImageView.setImageBitmap(bitmap);
                    }
                }, requestBuilder);
                this.currentFrame++;
                // While the user drags, the thumb belongs to the user, so only the counter
                // advances.
                if (!this.isTracking) {
                    this.seekBar.setProgress(this.currentFrame);
                }
                // Elapsed time is frame / 30 * speed, truncated; for example, frame 45 at speed
                // 2.0 is 3 seconds, "00:03".
                int elapsed = (int) ((((float) this.currentFrame) / 30.0f) * this.speed);
                int minutes = elapsed / 60;
                int seconds = elapsed % 60;
                TextView currentText = this.timeText;
                Object[] args = new Object[2];
                args[0] = Integer.valueOf(minutes);
                args[1] = Integer.valueOf(seconds);

                currentText.setText(String.format("%02d:%02d", args));
                // The end label is rebuilt on every shown frame, so a change in speed or image
                // count shows up on the next tick.
                int size = (int) (((float) (this.selectedImages.size() - 1)) * this.speed);
                int endMinutes = size / 60;
                int endSeconds = size % 60;
                TextView textView = this.endTimeText;
                Object[] args2 = new Object[2];
                args2[0] = Integer.valueOf(endMinutes);
                args2[1] = Integer.valueOf(endSeconds);

                textView.setText(String.format("%02d:%02d", args2));
            }
        } catch (Exception unused) {
            // Any failure during the step is swallowed and the Glide request manager is fetched
            // again; that frame is skipped, and the next tick tries again.
            this.glideRequests = Glide.getRetriever(this).get(this);
        }
    }
}
