/*
 * Runs the photo picker: an album list, an image grid and a horizontal strip of selected images,
 * each driven by an adapter whose listener calls back into this activity and each reading
 * selection state kept on the shared MyApplication instance. A successful crop result is handed on
 * together with a CroppedImageCallback, and an error result shows its message. An adaptive banner
 * is built once its container is laid out and is paused, resumed and destroyed with the activity.
 * onPause and onResume work as a pair through needsRefresh, redrawing the count and adapters after
 * the screen returns, and the back key either reports RESULT_OK to the caller or clears the shared
 * selection.
 */
package com.drabedex.day.video.maker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;


import adapter.AlbumAdapter;
import adapter.ImageAdapter;
import adapter.SelectedImageAdapter;
import ads.AdManager;
import app.effect.CroppedImageCallback;
import app.effect.PhotoCropLaunchListener;
import app.effect.PhotoSelectAdListener;
import app.effect.PhotoSelectBackClickListener;
import app.effect.PhotoSelectCountListener;
import app.effect.PhotoSelectNextClickListener;
import app.effect.PhotoSelectProgressListener;
import app.effect.PhotoSelectResetClickListener;

public class PhotoSelectActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public ImageView backButton;
    /**
     * Set when the launching intent has "extra_from_preview"; it decides what the back key does.
     */
    public boolean fromPreview = false;
    /**
     * Set in onPause and cleared in onResume, so a redraw happens only after the screen was
     * paused.
     */
    public boolean needsRefresh = false;
    public LinearLayout doneLayout;
    public LinearLayout deleteLayout;
    public AlbumAdapter albumAdapter;
    public ImageAdapter imageAdapter;
    public MyApplication app;
    public TextView imageCountText;
    public RecyclerView albumRecycler;
    public RecyclerView imageRecycler;
    public TextView albumNameText;
    public TextView titleText;
    public RecyclerView selectedImagesRecycler;
    public SelectedImageAdapter selectedAdapter;
    /**
     * Null until the posted runnable in onCreate runs, which is why every lifecycle method checks
     * it first.
     */
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result with request code 69 is read for an
        // output Uri, and that Uri is passed to CroppedImageCallback through AdManager.showInterstitial
        // rather than handled here.
        if (resultCode == RESULT_OK && requestCode == 69) {
            Uri resultUri = (Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            // A result without that extra yields null here and is ignored.
            if (resultUri != null) {
                AdManager.getInstance().showInterstitial(this, new CroppedImageCallback(this, resultUri));
            }
        }
        // Result code 96 is an error result carrying a Throwable extra, whose message is shown.
        if (resultCode == 96) {
            Throwable error = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        this.app = MyApplication.instance;
        // Only the extra's presence is checked; its value is not read.
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        this.backButton = (ImageView) findViewById(R.id.dBack);
        this.doneLayout = (LinearLayout) findViewById(R.id.dDoneLayout);
        this.deleteLayout = (LinearLayout) findViewById(R.id.dDelete);
        this.imageCountText = (TextView) findViewById(R.id.dImageCount);
        this.albumRecycler = (RecyclerView) findViewById(R.id.dAlbumRecycle);
        this.imageRecycler = (RecyclerView) findViewById(R.id.dImageRecycle);
        this.albumNameText = (TextView) findViewById(R.id.dAlbumName);
        this.titleText = (TextView) findViewById(R.id.dTitle);
        this.selectedImagesRecycler = (RecyclerView) findViewById(R.id.dSelectedImagesRecycle);
        this.titleText.setText("Selected Photos");
        this.selectedImagesRecycler.setVisibility(View.VISIBLE);


        this.doneLayout.setOnClickListener(new PhotoSelectNextClickListener(this));
        this.backButton.setOnClickListener(new PhotoSelectBackClickListener(this));
        this.deleteLayout.setOnClickListener(new PhotoSelectResetClickListener(this));
        this.albumAdapter = new AlbumAdapter(this);
        this.imageAdapter = new ImageAdapter(this);
        this.selectedAdapter = new SelectedImageAdapter(this);
        // Orientation 1 is vertical, so albums are listed top to bottom.
        this.albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 1, false));
        this.albumRecycler.setItemAnimator(new DefaultItemAnimator());
        this.albumRecycler.setAdapter(this.albumAdapter);
        // Images are shown three per row.
        this.imageRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        this.imageRecycler.setItemAnimator(new DefaultItemAnimator());
        this.imageRecycler.setAdapter(this.imageAdapter);
        this.selectedImagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.selectedImagesRecycler.setScrollContainer(true);
        // Animations are turned off for the selected-images strip.
        this.selectedImagesRecycler.setItemAnimator(null);
        this.selectedImagesRecycler.setAdapter(this.selectedAdapter);
        // Shows the size of the shared selection; with 4 images selected the text is "4", because
        // the empty strings add nothing.
        this.imageCountText.setText(new StringBuilder("").append(String.valueOf(this.app.selectedImages.size())).append("").toString());
        // These listeners send album, image and selection events back to this activity.
        this.albumAdapter.listener = new PhotoSelectProgressListener(this);
        this.imageAdapter.listener = new PhotoCropLaunchListener(this);
        this.selectedAdapter.listener = new PhotoSelectCountListener(this);
        // StartActivity.photoVideoMode is static, so this reads whatever mode the start screen
        // last set; when it is false, both the selected-images strip and the done button are
        // hidden.
        if (StartActivity.photoVideoMode) {
            findViewById(R.id.dSelectedImageLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.dDoneLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dSelectedImageLayout).setVisibility(View.GONE);
            findViewById(R.id.dDoneLayout).setVisibility(View.GONE);
        }
        this.adContainer = findViewById(R.id.ad_view_container);
        // Load an adaptive banner once the container has been laid out
        this.adContainer.post(new Runnable() {
            @Override
            public final void run() {
                PhotoSelectActivity.this.adView = new AdView(PhotoSelectActivity.this);
                PhotoSelectActivity.this.adView.setAdUnitId(PhotoSelectActivity.this.getString(R.string.admob_banner_ad));
                PhotoSelectActivity.this.adContainer.removeAllViews();
                PhotoSelectActivity.this.adContainer.addView(PhotoSelectActivity.this.adView);
                Display display = PhotoSelectActivity.this.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels = (float) outMetrics.widthPixels;
                float density = outMetrics.density;
                float adWidth = (float) PhotoSelectActivity.this.adContainer.getWidth();
                // If the container still has no width, the full screen width is used.
                if (adWidth == 0.0f) {
                    adWidth = widthPixels;
                }
                // Converts pixels to dp for the adaptive size: a width of 1080 px at density 2.75
                // gives 392.7, truncated to 392.
                int axisValue = (int) (adWidth / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PhotoSelectActivity.this, axisValue);
                PhotoSelectActivity.this.adView.setAdSize(adSize);
                BaseAdView baseAdView = PhotoSelectActivity.this.adView;
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(requestBuilder);
                baseAdView.loadAd(adRequest);
                PhotoSelectActivity.this.adView.setAdListener(new PhotoSelectAdListener(PhotoSelectActivity.this));
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the count and both image adapters, since the shared selection may have changed
        // while the screen was away.
        if (this.needsRefresh) {
            needsRefresh = false;
            this.imageCountText.setText(new StringBuilder("").append(String.valueOf(this.app.selectedImages.size())).append("").toString());
            this.imageAdapter.notifyDataSetChanged();
            this.selectedAdapter.notifyDataSetChanged();
        }
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public final void onBackPressed() {
        // Opened from a preview: the caller gets RESULT_OK and the current selection is kept.
        if (this.fromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Otherwise the album images and all selections are cleared before the default back
        // handling closes the screen.
        this.app.albumImages.clear();
        this.app.clearAllSelection();
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.adView != null) {
            this.adView.pause();
        }
        // Set after pausing the ad so the next onResume redraws the lists.
        this.needsRefresh = true;
    }
}
