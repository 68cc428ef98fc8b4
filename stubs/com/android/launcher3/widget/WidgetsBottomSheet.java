// Stand-in for Launcher3's WidgetsBottomSheet: a sheet about one item that slides up at the bottom of the home screen.
package com.android.launcher3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;

public class WidgetsBottomSheet extends AbstractFloatingView {
    protected final Launcher mLauncher;

    public WidgetsBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
        setOrientation(VERTICAL);
    }

    public void populateAndShow(ItemInfo itemInfo) {
        setTag(itemInfo);
        if (getParent() == null) {
            mLauncher.getDragLayer().addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // The sheet opens at once with no slide animation, unlike Launcher3, which animates it up
        // from the bottom.
        mIsOpen = true;
        onWidgetsBound();
    }

    /** Called once the sheet is shown; this stand-in lists no widgets of its own. */
    public void onWidgetsBound() {
    }
}
