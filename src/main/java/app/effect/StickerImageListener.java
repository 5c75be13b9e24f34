/*
 * Adds a sticker when one is picked. It stops the preview and music, reloads music, inflates a new
 * sticker view into the activity's container, registers it in the static StickerData list and
 * gives it the chosen image.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.SinglePhotoEffectActivity;
import com.drabedex.day.video.maker.stickerdata.ClgSingleFingerView;

import adapter.StickerAdapter;
import data.StickerData;
import model.StickerItem;
import model.StickerTag;

    public class StickerImageListener implements StickerAdapter.OnStickerClickListener {
        public final SinglePhotoEffectActivity activity;

        public StickerImageListener(SinglePhotoEffectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onStickerClick(Integer resId) {
            Bitmap decodeResource = BitmapFactory.decodeResource(activity.getResources(), resId.intValue());
            activity.previewPlayer.stopPreview();
            SinglePhotoEffectActivity activity = this.activity;
            activity.getClass();
            // musicPlayer may be null when no music was started, hence the check before stop().
            if (activity.musicPlayer != null) {
                activity.musicPlayer.stop();
            }
            this.activity.loadMusic();
            // With a non-null root, inflate attaches the layout and returns the root itself, so
            // the new sticker is the root's last child. The root must be a FrameLayout for the
            // cast to hold.
            ViewGroup group = (FrameLayout) this.activity.inflater.inflate(R.layout.raw_image_sticker, this.activity.container);

            this.activity.stickerView = (ClgSingleFingerView) group.getChildAt(group.getChildCount() - 1);
            // The tag and the item index both take the size before the add. With 2 stickers
            // already stored, both get 2 and the list grows to 3.
            this.activity.stickerView.setTag(new StickerTag(StickerData.stickerItems.size()));
            StickerData.stickerItems.add(new StickerItem(this.activity.stickerView, StickerData.stickerItems.size()));
            StickerData.stickerItems.size();
            this.activity.stickerView.setDrawable(new BitmapDrawable(activity.getResources(), decodeResource));
            ClgSingleFingerView stickerView = this.activity.stickerView;
            stickerView.controlView.setVisibility(View.VISIBLE);
            stickerView.outlineView.setVisibility(View.VISIBLE);
            // hideControls is called on every stored sticker, the new one included, after its
            // control and outline views were made visible.
            for (int i = 0; i < StickerData.stickerItems.size(); i++) {
                StickerData.stickerItems.get(i).stickerView.hideControls();
            }
        }
    }
