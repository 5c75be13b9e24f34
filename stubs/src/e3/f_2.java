// Stand-in for Google Mobile Ads (AdSize): the adaptive banner size for a width in dp.
package e3;

import android.content.Context;

public class f_2 {
    public static f_2 a(Context context, int widthDp) {
        return new f_2();
    }
}
