// Stand-in for Launcher3's DrawableFactory: makes the drawable shown for an item's icon.
package com.android.launcher3.graphics;

import android.content.Context;

import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.util.ResourceBasedOverride;

import projekt.launcher.R;

public class DrawableFactory {
    /** The factory of the class that the app names in drawable_factory_class. */
    public static DrawableFactory get(Context context) {
        return ResourceBasedOverride.Overrides.getObject(DrawableFactory.class,
                context.getApplicationContext(), R.string.drawable_factory_class);
    }

    public FastBitmapDrawable newIcon(ItemInfoWithIcon info) {
        // This stub never marks the drawable disabled, unlike Launcher3, which greys out disabled
        // items' icons.
        return new FastBitmapDrawable(info == null ? null : info.iconBitmap, 0);
    }
}
