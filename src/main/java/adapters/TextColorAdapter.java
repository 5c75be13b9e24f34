/*
 * Gives a grid one full-width swatch view per colour, reusing recycled views.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/** Colour swatches for a GridView. */
public class TextColorAdapter extends BaseAdapter {
    public final Context context;
    public final int[] colors;

    public TextColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour as a boxed Integer.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A plain View is enough, because its background colour is the swatch.
        View view = convertView == null ? new View(context) : convertView;
        // 40 dp is converted to pixels, so at a density of 2.0 each swatch is 80 px tall.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (40 * context.getResources().getDisplayMetrics().density)));
        view.setBackgroundColor(colors[position]);
        return view;
    }
}
