package data;

import com.drabedex.day.video.maker.R;

import java.util.ArrayList;

import model.StickerItem;

/** The sticker pictures offered, and the stickers placed on the current screen. */
public class StickerData {
    public static ArrayList<StickerItem> stickerItems = new ArrayList<>();
    public static Integer[] stickerImages = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6};

    public static void init() {
        stickerItems.clear();
    }
}
