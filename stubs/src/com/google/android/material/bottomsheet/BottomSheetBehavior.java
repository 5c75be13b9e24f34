// Stand-in for Material (BottomSheetBehavior): shows the sheet when expanded, hides it when hidden, and tells the callbacks.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public int state = STATE_COLLAPSED;
    public final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        if (view != null) {
            view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            // Callbacks hear the final state at once; Material also passes the sheet view and,
            // while animating, reports STATE_SETTLING.
            callback.onStateChanged(state);
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onSlide();

        public abstract void onStateChanged(int state);
    }
}
