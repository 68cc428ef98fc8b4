// Stand-in for Launcher3's SystemShortcut: an icon-and-label action in an item's long-press popup.
package com.android.launcher3.popup;

import android.view.View;

import com.android.launcher3.BaseDraggingActivity;
import com.android.launcher3.ItemInfo;

public abstract class SystemShortcut {
    public final int iconResId;
    public final int labelResId;

    public SystemShortcut(int iconResId, int labelResId) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }

    public abstract View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo);
}
