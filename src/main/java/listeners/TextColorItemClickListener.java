/*
 * Sets the edit text's text colour from the activity's static colors array when a palette item is
 * tapped.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.drabedex.day.video.maker.activity.TextStickerActivity;

/** Sets the text's colour to the tapped swatch. */
public class TextColorItemClickListener implements AdapterView.OnItemClickListener {
    public final TextStickerActivity activity;

    public TextColorItemClickListener(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes colors directly, so the palette adapter must list those
        // colours in the same order.
        activity.editText.setTextColor(TextStickerActivity.colors[position]);
    }
}
