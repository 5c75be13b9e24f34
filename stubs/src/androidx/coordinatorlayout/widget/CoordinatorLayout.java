// Stand-in for AndroidX CoordinatorLayout: a FrameLayout whose children may name a Behavior (app:layout_behavior).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getLayoutParams() instanceof LayoutParams p && p.mBehavior != null) {
            p.mBehavior.view = child;
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        // The behavior named by the full class name in app:layout_behavior, or null.
        public Behavior mBehavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attrs.getAttributeName(i).equals("layout_behavior")) {
                    try {
                        mBehavior = (Behavior) Class.forName(attrs.getAttributeValue(i)).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Could not inflate Behavior subclass " + attrs.getAttributeValue(i), e);
                    }
                }
            }
        }
    }

    public static class Behavior<V extends View> {
        // The child this behavior belongs to, set when it is added to the layout.
        public V view;
    }
}
