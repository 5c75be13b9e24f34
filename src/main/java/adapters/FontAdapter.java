/*
 * Feeds a list view with one TextView per font asset, labelled with the file name without its
 * extension and drawn in that font.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The fonts under assets (paths such as "fonts/a.ttf"), each name shown in its own face. */
public class FontAdapter extends BaseAdapter {
    public final Context context;
    public final String[] fonts;

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the list offers one.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        // For "fonts/a.ttf" this gives "a.ttf" and then "a"; a path without '/' is used whole,
        // since lastIndexOf returns -1 and the substring then starts at 0.
        String name = fonts[position].substring(fonts[position].lastIndexOf('/') + 1);
        view.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        // The size is in scaled pixels, while the padding below is in raw pixels.
        view.setTextSize(18);
        view.setPadding(16, 24, 16, 24);
        return view;
    }
}
