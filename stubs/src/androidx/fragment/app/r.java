// Stand-in for AndroidX Fragment (FragmentPagerAdapter): a pager adapter on a fragment manager; it holds no pages.
package androidx.fragment.app;

public class r {
    public r(b1.k_2 fragmentManager) {
    }
}
