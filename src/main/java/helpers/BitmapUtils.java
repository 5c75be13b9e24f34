package helpers;

import android.graphics.Bitmap;

public class BitmapUtils {
    /** A copy of the bitmap stretched to width x height. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
