// Stand-in for AndroidX AppCompat (AppCompatActivity): a plain Activity that carries the fragment manager.
package g;

import android.app.Activity;

public class g_2 extends Activity {
    // The fragment controller: v.a.l is the fragment manager.
    public final Fragments v = new Fragments();

    public static final class Fragments {
        public final Host a = new Host();
    }

    public static final class Host {
        public final b1.k_2 l = new b1.k_2();
    }
}
