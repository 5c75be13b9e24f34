// Stand-in for Google Mobile Ads (its logger): logs a failed loader call at the given level.
package m4;

import android.util.Log;

public class ma0 {
    public static void g(int priority) {
        Log.println(priority, "Ads", "Ad loader call failed");
    }
}
