// Stand-in for AndroidX RecyclerView (DefaultItemAnimator): changes show at once, without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
