/*
 * Click handler that closes other editors, stops the preview, shows the edit area and opens the
 * text sticker screen.
 */
package com.drabedex.day.video.maker.activity;

import android.content.Intent;
import android.view.View;

public final class OpenTextStickerClickListener implements View.OnClickListener {

    public final SinglePhotoEffectActivity activity;

    public OpenTextStickerClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.hideEditors();
        activity.previewPlayer.stopPreview();
        activity.editLayout.setVisibility(View.VISIBLE);
        // Request code 5555 tags the returning result; the text image itself comes back through
        // TextStickerActivity.textBitmap.
        activity.startActivityForResult(new Intent(activity, TextStickerActivity.class), 5555);

    }

}
