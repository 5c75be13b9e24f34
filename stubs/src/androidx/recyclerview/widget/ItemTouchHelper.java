// Stand-in for AndroidX RecyclerView (ItemTouchHelper): a long press on one item dragged onto another reports the move.
package androidx.recyclerview.widget;

public class ItemTouchHelper {
    final Callback callback;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.drag = callback;
    }

    // onMoved: the item at from was dropped on the item at to; onSelectedChanged: drag state, 2 while dragging, 0 after.
    public abstract static class Callback {
        public abstract void onMoved(RecyclerView.ViewHolder holder, int from, RecyclerView.ViewHolder target, int to);

        public void b() {
        }

        public void e() {
        }

        public void onSelectedChanged(int state) {
        }

        public void h() {
        }
    }
}
