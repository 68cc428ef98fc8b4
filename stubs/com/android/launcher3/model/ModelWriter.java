// Stand-in for Launcher3's ModelWriter: writes changed home-screen items to launcher.db.
package com.android.launcher3.model;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherProvider;

public class ModelWriter {
    private final LauncherProvider mProvider;

    public ModelWriter(LauncherProvider provider) {
        mProvider = provider;
    }

    /**
     * Writes only the title, at once, on the calling thread; Launcher3 writes all the item's
     * columns on its model thread.
     */
    public void updateItemInDatabase(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title == null ? null : item.title.toString());
        mProvider.updateItem(item.id, values);
    }

    /** Stores the item's icon; null drops the stored one. */
    public void modifyItemInDatabase(ItemInfo item, Bitmap icon) {
        ContentValues values = new ContentValues();
        values.put(LauncherProvider.COLUMN_ICON, icon == null ? null : LauncherProvider.toBytes(icon));
        mProvider.updateItem(item.id, values);
    }
}
