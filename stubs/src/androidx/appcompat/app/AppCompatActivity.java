// Stand-in for AndroidX AppCompat (AppCompatActivity): a plain Activity that carries the fragment manager.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public final FragmentController mFragments = new FragmentController();

    public static final class FragmentController {
        public final FragmentHostCallback mHost = new FragmentHostCallback();
    }

    public static final class FragmentHostCallback {
        public final FragmentManager mFragmentManager = new FragmentManager();
    }
}
