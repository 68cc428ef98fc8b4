// Stand-in for Launcher3's ItemInfoWithIcon: an item that carries its icon bitmap.
package com.android.launcher3;

import android.graphics.Bitmap;

public class ItemInfoWithIcon extends ItemInfo {
    public Bitmap iconBitmap;
    public boolean showMaskIcon;
}
