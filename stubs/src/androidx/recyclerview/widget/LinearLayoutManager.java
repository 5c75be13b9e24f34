// Stand-in for AndroidX RecyclerView (LinearLayoutManager): a one-line list, horizontal (0) or vertical (1).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        this(orientation);
    }
}
