// Stand-in for AndroidX Fragment (FragmentPagerAdapter): a pager adapter on a fragment manager; it holds no pages.
package androidx.fragment.app;

public class FragmentPagerAdapter {
    public FragmentPagerAdapter(FragmentManager fragmentManager) {
    }
}
