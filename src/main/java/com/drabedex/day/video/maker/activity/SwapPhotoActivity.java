/*
 * Screen for reordering the chosen images by dragging them in a grid. Each drop swaps two entries
 * in MyApplication.selectedImages, lowers minChangedPosition to the smallest index involved, and
 * sets imageOrderChanged. MyApplication.isSwapping is set in onCreate and cleared only in
 * finishSelection. finishSelection either returns RESULT_OK to a caller that passed
 * extra_from_preview or opens VideoPhotoActivity. An adaptive banner is built after the first
 * layout pass and follows the activity's pause, resume and destroy.
 */
package com.drabedex.day.video.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.drabedex.day.video.maker.views.EmptyRecyclerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;


import java.util.Collections;

import app.effect.BannerAdListener;
import listener.SwapBackClickListener;
import listener.SwapDoneClickListener;

import adapter.SelectedImageAdapter;

public class SwapPhotoActivity extends AppCompatActivity {
    public ImageView backButton;
    public AdView bannerAdView;
    public LinearLayout doneLayout;
    public MyApplication app;
    public EmptyRecyclerView selectedRecycler;
    public SelectedImageAdapter adapter;
    public FrameLayout adContainer;

    public static final int defaultIndex = 0;
    /**
     * True when the screen was started with extra_from_preview; in that case back and
     * finishSelection return a result instead of opening VideoPhotoActivity.
     */
    public boolean fromPreview = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_swap);
        Intent intent = getIntent();
        fromPreview = intent.hasExtra("extra_from_preview");
        app = MyApplication.instance;
        MyApplication.instance.isSwapping = true;

        adContainer = findViewById(R.id.ad_view_container);

        // Posted so it runs after layout, when the container's width has been measured; a width of
        // zero falls back to the screen width. The banner width in dp is pixels divided by
        // density, truncated: 1080 px at density 2.75 gives 392.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                bannerAdView = new AdView(SwapPhotoActivity.this);
                bannerAdView.setAdUnitId(getString(R.string.admob_banner_ad));

                adContainer.removeAllViews();
                adContainer.addView(bannerAdView);

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adContainer.getWidth();

                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                int adWidth = (int) (adWidthPixels / density);

                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SwapPhotoActivity.this, adWidth);
                bannerAdView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                bannerAdView.loadAd(adRequest);
                bannerAdView.setAdListener(new BannerAdListener(SwapPhotoActivity.this));
            }
        });
        selectedRecycler = (EmptyRecyclerView) findViewById(R.id.dSelctedImageRecycle);
        backButton = (ImageView) findViewById(R.id.dBack);
        doneLayout = (LinearLayout) findViewById(R.id.dDoneLayout);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(3, 1);
        adapter = new SelectedImageAdapter(SwapPhotoActivity.this);
        selectedRecycler.setLayoutManager(gridLayoutManager);
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedRecycler.setEmptyView(findViewById(R.id.list_empty));
        selectedRecycler.setAdapter(adapter);
        // itemTouchCallback below handles the drags and swaps entries in the shared selection.
        new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(selectedRecycler);
        backButton.setOnClickListener(new SwapBackClickListener(SwapPhotoActivity.this));
        doneLayout.setOnClickListener(new SwapDoneClickListener(this));
    }

    public final void finishSelection() {
        app.isSwapping = false;
        // From the preview, the result is RESULT_OK and this screen closes. Otherwise
        // VideoPhotoActivity opens on top while this screen stays in the stack.
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            int mode = helper.AppConfig.launchMode;
            startActivity(new Intent(this, VideoPhotoActivity.class));
        }
    }

    public ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        @Override
        public void h() {
        }

        @Override
        public void b() {
        }

        @Override
        public void onMoved(RecyclerView.ViewHolder viewHolder, int fromIndex, RecyclerView.ViewHolder target, int toIndex) {
            SelectedImageAdapter selectedAdapter = SwapPhotoActivity.this.adapter;
            // The swap uses the holders' current adapter positions, while minChangedPosition uses
            // the indexes passed in.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Collections.swap exchanges only the two entries, so the items between them don't
            // shift: swapping 1 and 4 in [a,b,c,d,e] gives [a,e,c,d,b]. The change to the list and
            // the move notice happen together under the adapter's lock.
            synchronized (selectedAdapter) {
                Collections.swap(selectedAdapter.application.selectedImages, fromPosition, toPosition);
                selectedAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            // minChangedPosition only ever decreases and keeps the lowest index any move touched. Moves
            // 5→3 and then 4→7 leave it at 3, given it started higher.
            SwapPhotoActivity.this.app.minChangedPosition = Math.min(SwapPhotoActivity.this.app.minChangedPosition, Math.min(fromIndex, toIndex));
            MyApplication.imageOrderChanged = true;
        }

        @Override
        public void e() {
        }

        @Override
        public void onSelectedChanged(int actionState) {
            // State 0 is ItemTouchHelper's idle state, reached when a drag ends; the whole grid
            // then rebinds once after all the moves.
            if (actionState == 0) {
                SwapPhotoActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public final void onBackPressed() {
        // From the preview, back goes through finishSelection and returns RESULT_OK. Otherwise the
        // default back runs and isSwapping is not cleared.
        if (fromPreview) {
            finishSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The banner exists only after the posted runnable has run, so each lifecycle method
        // checks it for null.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds from the shared selection every time the screen comes back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }
}
