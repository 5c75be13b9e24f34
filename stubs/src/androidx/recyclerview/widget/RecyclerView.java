// Stand-in for AndroidX RecyclerView: binds one holder per item (no recycling) and lays them out as a scrolling list or grid.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends FrameLayout {
    Adapter adapter;
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    final Grid grid;
    FrameLayout scroller;
    final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bind();
        }
    };
    // Drag of ItemTouchHelper: the held item, when the finger went down, whether the drag is on.
    ItemTouchHelper.Callback drag;
    ViewHolder from;
    long downTime;
    float downX, downY;
    boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        grid = new Grid(context);
        // A default vertical one-column layout is set here, while the library's RecyclerView lays
        // out no items until a layout manager is given.
        setLayoutManager(new LayoutManager());
    }

    public void setLayoutManager(LayoutManager layout) {
        grid.layout = layout;
        removeAllViews();
        if (scroller != null) {
            scroller.removeView(grid);
        }
        scroller = layout.orientation == 0 ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(grid, -1, -1);
        addView(scroller, -1, -1);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        this.adapter = adapter;
        holders.clear();
        grid.removeAllViews();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        bind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The animator is ignored and changes appear at once, while the library runs the given
     * animator on item changes.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setHasFixedSize(boolean fixed) {
    }

    // Scrolls so the item at position (or the last one) comes into view.
    public void smoothScrollToPosition(final int position) {
        // Jumps straight to the item from a posted task instead of scrolling there gradually as
        // the library does.
        post(new Runnable() {
            @Override
            public void run() {
                if (!holders.isEmpty()) {
                    View v = holders.get(Math.min(position, holders.size() - 1)).itemView;
                    scroller.scrollTo(v.getLeft(), v.getTop());
                }
            }
        });
    }

    // Makes one holder per item (keeping those whose view type still fits) and binds each.
    void bind() {
        // Every item gets its own holder and view, all kept in the grid at once, while the library
        // creates holders only for items near the visible area and recycles them as they scroll
        // out.
        int n = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > n) {
            grid.removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < n; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder h = i < holders.size() ? holders.get(i) : null;
            if (h == null || h.type != type) {
                if (h != null) {
                    grid.removeView(holders.remove(i).itemView);
                }
                h = adapter.onCreateViewHolder(this, type);
                h.type = type;
                holders.add(i, h);
                grid.addView(h.itemView, i);
            }
            h.position = i;
            adapter.onBindViewHolder(h, i);
        }
    }

    ViewHolder holderAt(MotionEvent e) {
        Rect r = new Rect();
        for (ViewHolder h : holders) {
            h.itemView.getDrawingRect(r);
            offsetDescendantRectToMyCoords(h.itemView, r);
            if (r.contains((int) e.getX(), (int) e.getY())) {
                return h;
            }
        }
        return null;
    }

    // A press held past the long-press time on one item starts a drag; letting go over another
    // item reports the move.
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The dragged item view stays in place until release and at most one move is reported, on
        // release, while the library's ItemTouchHelper moves the view with the finger and reports
        // each swap during the drag.
        if (drag != null) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                from = holderAt(e);
                downTime = e.getEventTime();
                downX = e.getX();
                downY = e.getY();
                dragging = false;
            } else if (action == MotionEvent.ACTION_MOVE && from != null && !dragging) {
                if (e.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    drag.onSelectedChanged(2);
                } else if (Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    from = null;
                }
            }
            if (dragging) {
                if (action == MotionEvent.ACTION_UP) {
                    ViewHolder to = holderAt(e);
                    if (to != null && to != from) {
                        drag.onMoved(from, from.position, to, to.position);
                    }
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    dragging = false;
                    drag.onSelectedChanged(0);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    // Lays the items out in lines of span cells along the orientation (0 horizontal, 1 vertical).
    static final class Grid extends ViewGroup {
        LayoutManager layout;
        int[] lines = new int[0];
        int cell;

        Grid(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            boolean across = layout.orientation == 0;
            int span = layout.span, n = getChildCount();
            int crossSpec = across ? heightSpec : widthSpec;
            int mode = MeasureSpec.getMode(crossSpec), size = MeasureSpec.getSize(crossSpec) / span;
            int cellSpec = mode == MeasureSpec.UNSPECIFIED ? crossSpec : MeasureSpec.makeMeasureSpec(size, mode);
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            lines = new int[(n + span - 1) / span];
            cell = 0;
            for (int i = 0; i < n; i++) {
                View v = getChildAt(i);
                MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
                int mw = p.leftMargin + p.rightMargin, mh = p.topMargin + p.bottomMargin;
                v.measure(getChildMeasureSpec(across ? free : cellSpec, mw, p.width), getChildMeasureSpec(across ? cellSpec : free, mh, p.height));
                int w = v.getMeasuredWidth() + mw, h = v.getMeasuredHeight() + mh;
                lines[i / span] = Math.max(lines[i / span], across ? w : h);
                cell = Math.max(cell, across ? h : w);
            }
            if (mode == MeasureSpec.EXACTLY) {
                cell = size;
            }
            int main = 0;
            for (int line : lines) {
                main += line;
            }
            int cross = cell * span;
            setMeasuredDimension(resolveSize(across ? main : cross, widthSpec), resolveSize(across ? cross : main, heightSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            boolean across = layout.orientation == 0;
            int span = layout.span, at = 0;
            for (int i = 0; i < getChildCount() && i / span < lines.length; i++) {
                if (i > 0 && i % span == 0) {
                    at += lines[i / span - 1];
                }
                View v = getChildAt(i);
                MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
                int x = (across ? at : i % span * cell) + p.leftMargin, y = (across ? i % span * cell : at) + p.topMargin;
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            }
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof MarginLayoutParams;
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            return new MarginLayoutParams(p);
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(-2, -2);
        }
    }

    // Span count and orientation (0 horizontal, 1 vertical); without one the list is vertical.
    public static class LayoutManager {
        int span = 1;
        int orientation = 1;
    }

    public static class ItemAnimator {
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public static class ViewHolder {
        public final View itemView;
        int position = -1;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    // Every change is reported as a whole change: the list binds all items again.
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final void notifyItemMoved(int from, int to) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int position, int count) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }
}
