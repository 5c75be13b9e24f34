// Stand-in for Google Mobile Ads (AdView): the banner view, see i_2.
package e3;

import android.content.Context;

public class g_2 extends i_2 {
    public g_2(Context context) {
        super(context);
    }
}
