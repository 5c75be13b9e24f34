// Stand-in for AndroidX Fragment (FragmentManager): only handed to pager adapters here.
package b1;

public class k_2 {
}
