package model;

/** View tag of a sticker: its index in StickerData.stickerItems. */
public class StickerTag {
    public int index;

    public StickerTag(int index) {
        this.index = index;
    }
}
