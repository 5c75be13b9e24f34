/*
 * Sets the edit text's typeface when a font list item is tapped, loading the font file named by
 * the activity's fonts array.
 */
package listeners;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.drabedex.day.video.maker.activity.TextStickerActivity;

/** Sets the text's typeface to the tapped font. */
public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public final TextStickerActivity activity;

    public FontItemClickListener(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new Typeface is made from the asset path at fonts[position] on every tap, with nothing
        // cached. The position must stay within the fonts array.
        activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.fonts[position]));
    }
}
