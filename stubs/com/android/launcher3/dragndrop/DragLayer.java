// Stand-in for Launcher3's DragLayer: the launcher's root view; it hosts the floating views and remembers the last touch.
package com.android.launcher3.dragndrop;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;

public class DragLayer extends FrameLayout {
    private final PointF mLastTouch = new PointF();

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouch.set(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Launcher launcher = Launcher.getLauncher(getContext());
        if (launcher != null && launcher.getDeviceProfile() != null) {
            launcher.getDeviceProfile().mInsets.set(insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }
        return super.onApplyWindowInsets(insets);
    }

    public PointF getLastTouchPoint() {
        return mLastTouch;
    }

    /** Whether the touch lies on an open floating view, such as an open folder. */
    public boolean isOverFolder(MotionEvent ev) {
        Rect hit = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).isOpen()) {
                child.getHitRect(hit);
                if (hit.contains((int) ev.getX(), (int) ev.getY())) {
                    return true;
                }
            }
        }
        return false;
    }
}
