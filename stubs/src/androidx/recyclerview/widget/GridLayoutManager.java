// Stand-in for AndroidX RecyclerView (GridLayoutManager): a grid of span cells across, vertical unless told.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(int span) {
        this(span, 1);
    }

    public GridLayoutManager(int span, int orientation) {
        super(orientation);
        this.span = span;
    }

    public GridLayoutManager(Context context, int span) {
        this(span);
    }
}
