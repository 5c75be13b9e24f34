/*
 * Adds a chosen sticker to the video editor: decodes the drawable resource, pauses the preview,
 * inflates a new sticker view into the sticker container and registers it in the shared
 * StickerData list. The list is static, so each new sticker is numbered from how many stickers it
 * already holds.
 */
package com.drabedex.day.video.maker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.stickerdata.ClgSingleFingerView;

import data.StickerData;
import model.StickerItem;
import model.StickerTag;
import adapter.StickerAdapter;

public final class StickerAddCallback implements StickerAdapter.OnStickerClickListener {

    public final VideoEffectActivity activity;

    public StickerAddCallback(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerClick(Integer id) {

        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
                id);

        activity.previewController.pausePreview();

        // Inflating with a root attaches the new layout to stickerContainer and returns the
        // container itself, so the freshly added sticker is its last child.
        FrameLayout frameLayout = (FrameLayout) activity.inflater.inflate(R.layout.raw_image_sticker, activity.stickerContainer);
        activity.stickerView = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
        // Both the tag and the item take the count before the add runs, so with two stickers
        // present the new one gets index 2 in each.
        activity.stickerView.setTag(new StickerTag(StickerData.stickerItems.size()));
        StickerData.stickerItems.add(new StickerItem(activity.stickerView, StickerData.stickerItems.size()));
        StickerData.stickerItems.size();
        activity.stickerView.setDrawable(new BitmapDrawable(activity.getResources(), icon));
        activity.stickerView.controlView.setVisibility(View.VISIBLE);
        activity.stickerView.outlineView.setVisibility(View.VISIBLE);
        // The loop runs over every item in the list, the one just added included.
        for (int i = 0; i < StickerData.stickerItems.size(); i++) {
            StickerData.stickerItems.get(i).stickerView.hideControls();
        }

    }
}
