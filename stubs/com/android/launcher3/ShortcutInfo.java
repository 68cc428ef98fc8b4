// Stand-in for Launcher3's ShortcutInfo: an app or shortcut placed on the home screen, kept in launcher.db.
package com.android.launcher3;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class ShortcutInfo extends ItemInfoWithIcon {
    public Intent intent;
    public boolean isDrawerFolder;
    public Bitmap originalIcon;
    public CharSequence originalTitle;
    public String iconName;
    public String iconPackPackageName;

    @Override
    public Intent getIntent() {
        return intent;
    }

    public void updateDatabase(String value, String column) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        LauncherAppState.INSTANCE.mLauncherProvider.updateItem(id, values);
    }

    public void setIcon(Context context, Bitmap icon) {
        iconBitmap = icon != null ? icon : originalIcon;
        ContentValues values = new ContentValues();
        values.put(LauncherProvider.COLUMN_ICON, icon == null ? null : LauncherProvider.toBytes(icon));
        LauncherAppState.getInstance(context).mLauncherProvider.updateItem(id, values);
    }
}
