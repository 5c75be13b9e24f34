/*
 * Sets the edit text's background colour from the activity's static Bgcolors array when a
 * background palette item is clicked.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.drabedex.day.video.maker.activity.TextStickerActivity;

/** Sets the colour behind the text to the tapped swatch. */
public class BgColorItemClickListener implements AdapterView.OnItemClickListener {
    public final TextStickerActivity activity;

    public BgColorItemClickListener(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes Bgcolors directly, so the adapter's items must match that
        // array in count and order.
        activity.editText.setBackgroundColor(TextStickerActivity.Bgcolors[position]);
    }
}
