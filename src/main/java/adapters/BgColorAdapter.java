package adapters;

import android.content.Context;

/** Background colour swatches: the same swatches as TextColorAdapter. */
public class BgColorAdapter extends TextColorAdapter {
    public BgColorAdapter(int[] colors, Context context) {
        super(context, colors);
    }
}
