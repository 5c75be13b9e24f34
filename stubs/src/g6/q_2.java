// Stand-in for Play Core (its component helper): nothing to enable, as no review flow ever opens.
package g6;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public class q_2 {
    public static void a(PackageManager pm, ComponentName component, int state) {
    }
}
