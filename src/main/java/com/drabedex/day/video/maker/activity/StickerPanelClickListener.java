/*
 * Opens the sticker picker in the single-photo editor: stops the preview, shows the edit and
 * sticker panels, then builds a fresh adapter over StickerData.stickerImages.
 */
package com.drabedex.day.video.maker.activity;

import android.view.View;

import data.StickerData;
import app.effect.StickerImageListener;
import adapter.StickerAdapter;

/**
 * Opens the sticker panel.
 */
public final class StickerPanelClickListener implements View.OnClickListener {

    public final SinglePhotoEffectActivity activity;

    public StickerPanelClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideEditors();
        activity.previewPlayer.stopPreview();
        activity.editLayout.setVisibility(View.VISIBLE);
        activity.stickerLayout.setVisibility(View.VISIBLE);

        activity.stickerAdapter = new StickerAdapter(activity, StickerData.stickerImages);
        activity.stickerRecycler.setAdapter(activity.stickerAdapter);

        // The listener is set after the adapter is attached; each click builds a new adapter and
        // listener rather than reusing the previous ones.
        activity.stickerAdapter.listener = new StickerImageListener(activity);

    }
}
