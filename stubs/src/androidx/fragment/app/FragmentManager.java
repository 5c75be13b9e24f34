// Stand-in for AndroidX Fragment (FragmentManager): only handed to pager adapters here.
package androidx.fragment.app;

public class FragmentManager {
}
