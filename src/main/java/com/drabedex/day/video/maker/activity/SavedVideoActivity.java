/*
 * Lists the videos found in a fixed folder under AppPaths.savePath as a grid, or shows an
 * empty-state layout when there are none. onCreate reads and sorts the folder, copies each entry
 * into a VideoItem in mListData, and hands that same list to VideoAdapter. Each grid cell opens
 * ShareVideoActivity for its file or starts the delete flow through DeleteClickListener, which
 * edits the shared list and may show dEmpty. A banner ad is loaded once the ad container has been
 * laid out, and it is paused, resumed and destroyed along with the activity.
 */
package com.drabedex.day.video.maker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.effect.BannerAdListener;
import app.effect.FileComparator;
import helper.AppPaths;

public class SavedVideoActivity extends AppCompatActivity {

    /**
     * Start index for the loops below and the slot of the placeholder that onCreate adds and then
     * removes.
     */
    public static final int DEFAULT_INDEX = 0;
    public ArrayList<VideoItem> items = new ArrayList<>();
    public AdView adView;
    public FrameLayout adContainerView;
    /**
     * Empty-state layout: hidden at first, then shown by onCreate on every no-video path and by
     * ConfirmDeleteListener after the last item is deleted.
     */
    public LinearLayout dEmpty;
    public RecyclerView dCreationGrid;
    public ImageView dBack;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_saved);
        dCreationGrid = findViewById(R.id.dCreationGrid);
        dBack = findViewById(R.id.dBack);
        dEmpty = findViewById(R.id.dDataNotFoundLayout);
        dEmpty.setVisibility(View.GONE);
        dBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // listFiles returns null when this folder is missing, is not a directory or cannot be
        // read, which sends control to the outer else and the empty state.
        File file = new File(AppPaths.savePath, "Republic Photo Effect Video");
        if (file.listFiles() != null) {
            dEmpty.setVisibility(View.GONE);
            File[] files = null;
            if (file.isDirectory()) {
                files = file.listFiles();
                // The order comes from FileComparator; sorting runs only when the path is a
                // directory, and otherwise files stays null.
                Arrays.sort(files, new FileComparator());
            }
            items = new ArrayList<>();
            if (files != null) {
                // Every entry becomes an item, folders included; formatFileSize just returns early
                // for anything that is not a regular file.
                for (int i = DEFAULT_INDEX; i < files.length; i++) {
                    VideoItem item = new VideoItem();
                    try {
                        item.name = files[i].getName();
                        item.path = files[i].getAbsolutePath();
                        // The size text is worked out and then dropped; an exception anywhere in
                        // this try skips only the current entry.
                        formatFileSize(files[i]);
                        items.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                dEmpty.setVisibility(View.VISIBLE);
            }
            if (items.size() != 0) {
                dEmpty.setVisibility(View.GONE);
                // mListData starts as an empty list from its field initializer, so clear is safe
                // here before the field is replaced.
                mListData.clear();
                mListData = new ArrayList<>();
                // A null placeholder goes in at index 0 and is removed after the copy, so the list
                // ends up as the items in sorted order: items [a, b] give [null, a, b] and then
                // [a, b].
                mListData.add(null);
                for (int count = DEFAULT_INDEX; count < items.size(); count++) {
                    mListData.add(items.get(count));
                }
                mListData.remove(DEFAULT_INDEX);
                // The adapter keeps this very list object, so removals made through the adapter
                // also change the activity's mListData.
                videoAdapter = new VideoAdapter(SavedVideoActivity.this, mListData);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(2);
                dCreationGrid.setLayoutManager(gridLayoutManager);
                dCreationGrid.setAdapter(videoAdapter);
            } else {
                dEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            dEmpty.setVisibility(View.VISIBLE);
        }

        // initialize admob banner ad
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until the container's queue runs it after layout, so the
        // container's width is usually known by then; loadBanner still falls back to the screen
        // width when it reads 0.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public final void onPause() {
        super.onPause();
        // adView stays null until the posted loadBanner has run, so lifecycle callbacks that
        // arrive before then do nothing.
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    private void loadBanner() {
        // Create the banner view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_ad));
        // The container is cleared first so that a second call replaces the banner instead of
        // stacking another one.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Get the ad size with screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidth = adContainerView.getWidth();
        if (adWidth == 0) {
            adWidth = outMetrics.widthPixels;
        }

        // The width is converted from pixels to density-independent units before sizing: 1080 px
        // at density 2.75 gives 392.7, which the cast cuts to 392.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidth / density));
        adView.setAdSize(adSize);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        // Start loading the ad.
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called, with this activity passed to
        // BannerAdListener.
        adView.setAdListener(new BannerAdListener(this));
    }

    //video list
    private ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Holds VideoItem objects typed as Object; the adapter casts each one back when it binds.
     */
    public ArrayList<Object> mListData = new ArrayList<>();
    public SavedVideoActivity.VideoAdapter videoAdapter;

    public final class VideoItem {
        public String name;
        public String path;
    }

    /**
     * Picks a unit by powers of 1024 and rounds the value through roundSize: 500 bytes give
     * "500.0" with Bytes, and 5000 bytes give 5000 / 1024 = 4.8828, rounded to 4.88 with KB.
     */
    public static void formatFileSize(File file) {
        // only regular files are measured
        if (!file.isFile()) {
            return;
        }

        //file length stored in double type
        double dSize = file.length();
        String sSize;
        String sUnit;
        if (dSize < 1024) {
            sSize = String.valueOf(dSize);
            sUnit = "Bytes";
        } else {
            boolean aboveKilo = Double.compare(dSize, 1024) >= 0;
            if (aboveKilo && dSize < 1048576) {
                sSize = String.valueOf(roundSize(dSize / 1024));
                sUnit = "KB";
            } else if (aboveKilo && dSize < 1073741824) {
                sSize = String.valueOf(roundSize(dSize / 1048576));
                sUnit = "MB";
            } else if (aboveKilo && dSize < 1099511627776.0) {
                sSize = String.valueOf(roundSize(dSize / 1073741824));
                sUnit = "GB";
            } else {
                sSize = String.valueOf(roundSize(dSize / 1099511627776.0));
                sUnit = "TB";
            }
        }
        // the formatted size is computed but not kept
        sSize.concat(sUnit);
    }

    //round off file size
    public static double roundSize(double dSize) {
        // Rounds to at most two decimals by formatting and parsing back, so 1.4648 becomes 1.46.
        // The text is written with a decimal point whatever the locale, so it parses back.
        DecimalFormat decForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Any exception while formatting or parsing makes the result 1.0 instead of passing the
        // error up.
        try {
            String stringSize = decForm.format(dSize);
            dSize = Double.valueOf(stringSize);
        } catch (NumberFormatException e) {
            dSize = 1.0;
            e.printStackTrace();
        } catch (Exception e1) {
            dSize = 1.0;
            e1.printStackTrace();
        }
        return dSize;
    }

    /**
     * Binds each VideoItem in the shared list to a cell that shows a thumbnail, the file name and
     * a delete button.
     */
    public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context mContext;
        public SavedVideoActivity mActivity;
        public ArrayList<Object> mListData = new ArrayList<>();

        public VideoAdapter(Context mContext, ArrayList<Object> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
            // The context must be a SavedVideoActivity or this cast throws ClassCastException;
            // ConfirmDeleteListener uses mActivity to reach dEmpty.
            mActivity = (SavedVideoActivity) mContext;
        }

        @Override
        public final int getItemCount() {
            return mListData.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_saved, parent, false));
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder_, @SuppressLint("RecyclerView") final int i) {
            // Every element must be a VideoItem; onCreate removes its null placeholder before the
            // adapter ever sees the list.
            final VideoItem videoItem = (VideoItem) mListData.get(i);
            final VideoHolder holder = (VideoHolder) holder_;
            com.bumptech.glide.Glide.getRetriever(mContext).get(mContext).load(videoItem.path).into(holder.thumb);
            holder.name.setText(videoItem.name);
            // Selecting the name view is what lets a marquee ellipsize scroll, if the layout sets
            // one.
            holder.name.setSelected(true);
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the file path plus backpressed set to true, which ShareVideoActivity
                    // reads as fromSavedList to auto-play and to simply finish on back.
                    Intent finalintent = new Intent(getApplicationContext(), ShareVideoActivity.class);
                    finalintent.putExtra("filepath", ((VideoItem) mListData.get(i)).path);
                    finalintent.putExtra("backpressed", true);
                    startActivity(finalintent);
                }
            });
            // Each bind makes a new delete listener that holds this adapter and the position i the
            // cell was bound at.
            holder.delete.setOnClickListener(new DeleteClickListener(this, i));
        }

        public final class VideoHolder extends RecyclerView.ViewHolder {
            public ImageView thumb, delete;
            public TextView name;

            public VideoHolder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.dVideoIcon);
                name = itemView.findViewById(R.id.dVideoName);
                delete = itemView.findViewById(R.id.dDelete);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
