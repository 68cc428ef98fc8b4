// Stand-in for Launcher3's DrawableFactory: makes the drawable shown for an item's icon.
package com.android.launcher3.graphics;

import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.ItemInfoWithIcon;

public class DrawableFactory {
    public FastBitmapDrawable newIcon(ItemInfoWithIcon info) {
        return new FastBitmapDrawable(info == null ? null : info.iconBitmap, 0);
    }
}
