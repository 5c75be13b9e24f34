// Stand-in for Google Mobile Ads (AdLoader.Builder's setup): gives the loader builder g0_2.
package l3;

import android.content.Context;

public class j_2 {
    public j_2(n_2 client, Context context, String adUnitId, m4.t10 adapters) {
    }

    public Object d(Context context, boolean unused) {
        return new g0_2();
    }
}
