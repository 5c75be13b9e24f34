// Stand-in for Material (BottomSheetBehavior): shows the sheet when expanded, hides it when hidden, and tells the callbacks.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    // State: 3 expanded, 4 collapsed, 5 hidden.
    public int J = 4;
    public final ArrayList<c_2> U = new ArrayList<>();

    public void C(int state) {
        if (state == J) {
            return;
        }
        J = state;
        if (view != null) {
            view.setVisibility(state == 5 ? View.GONE : View.VISIBLE);
        }
        for (c_2 callback : new ArrayList<>(U)) {
            callback.b(state);
        }
    }

    // a: the sheet slid; b: it settled in a new state.
    public abstract static class c_2 {
        public abstract void a();

        public abstract void b(int state);
    }
}
