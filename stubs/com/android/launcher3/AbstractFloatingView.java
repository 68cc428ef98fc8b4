// Stand-in for Launcher3's AbstractFloatingView: a view shown above the home screen in the drag layer until closed.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class AbstractFloatingView extends LinearLayout {
    protected boolean mIsOpen;

    public AbstractFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public final void close(boolean animate) {
        handleClose(animate);
        mIsOpen = false;
    }

    /**
     * Ignores animate and detaches the view at once, whereas Launcher3's handleClose is abstract
     * and each floating view closes itself, often animated.
     */
    protected void handleClose(boolean animate) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public static void closeAllOpenViews(Launcher launcher, boolean animate) {
        ViewGroup dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return;
        }
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).isOpen()) {
                ((AbstractFloatingView) child).close(animate);
            }
        }
    }
}
