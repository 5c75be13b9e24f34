package model;

import com.drabedex.day.video.maker.stickerdata.ClgSingleFingerView;

/** A sticker placed on the preview and its index in StickerData.stickerItems. */
public class StickerItem {
    public ClgSingleFingerView stickerView;
    public int index;

    public StickerItem(ClgSingleFingerView stickerView, int index) {
        this.stickerView = stickerView;
        this.index = index;
    }
}
