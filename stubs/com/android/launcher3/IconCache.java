// Stand-in for Launcher3's IconCache: labels and icons of launcher activities from PackageManager, with the user's edits.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class IconCache {
    public static class CacheEntry {
        public Bitmap icon;
        public CharSequence title;
        public boolean hasCustomIcon;
        public String customIconName;
        public String customIconPackPackageName;
    }

    private final Context mContext;
    private final LauncherProvider mProvider;
    /**
     * Entries are dropped only when custom info is saved, whereas Launcher3's IconCache also
     * refreshes or removes them when packages change.
     */
    private final Map<String, CacheEntry> mCache = new HashMap<>();

    public IconCache(Context context, LauncherProvider provider) {
        mContext = context;
        mProvider = provider;
    }

    public synchronized CacheEntry getCacheEntry(LauncherActivityInfo info) {
        if (info == null) {
            return null;
        }
        ComponentName cn = info.getComponentName();
        String key = cn.flattenToString() + "#" + info.getUser().hashCode();
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            entry.title = info.getLabel();
            // Uses the activity icon from PackageManager as it is drawn, whereas Launcher3 builds
            // its icons through LauncherIcons, which normalizes them and adds the work-profile
            // badge.
            PackageManager pm = mContext.getPackageManager();
            Drawable icon;
            try {
                icon = pm.getActivityIcon(cn);
            } catch (PackageManager.NameNotFoundException e) {
                icon = pm.getDefaultActivityIcon();
            }
            entry.icon = toBitmap(icon);
            try (Cursor c = mProvider.getReadableDatabase().query(LauncherProvider.TABLE_CUSTOM_INFO,
                    new String[]{"title", "iconName", "iconPackName", "icon"}, "component=?",
                    new String[]{cn.flattenToString()}, null, null, null)) {
                if (c.moveToFirst()) {
                    if (c.getString(0) != null) entry.title = c.getString(0);
                    entry.customIconName = c.getString(1);
                    entry.customIconPackPackageName = c.getString(2);
                    entry.hasCustomIcon = entry.customIconName != null && !entry.customIconName.isEmpty();
                    byte[] blob = c.getBlob(3);
                    if (blob != null) entry.icon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }
            }
            mCache.put(key, entry);
        }
        return entry;
    }

    /** Stores the user's label and icon for the item's app; a null title or icon name keeps the app's own. */
    public synchronized void addCustomInfoToDataBase(int iconSource, int titleSource, Drawable icon, ItemInfo item,
                                                     String title, String iconName, String iconPack) {
        ComponentName cn = item.getTargetComponent();
        if (cn == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("component", cn.flattenToString());
        values.put("title", title == null || title.isEmpty() ? null : title);
        values.put("iconName", iconName);
        values.put("iconPackName", iconPack);
        values.put("icon", icon == null ? null : LauncherProvider.toBytes(toBitmap(icon)));
        mProvider.getWritableDatabase().replace(LauncherProvider.TABLE_CUSTOM_INFO, null, values);
        mCache.keySet().removeIf(key -> key.startsWith(cn.flattenToString() + "#"));
    }

    /** The drawable drawn at its own size (at least 1 by 1) into a new bitmap. */
    public static Bitmap toBitmap(Drawable d) {
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }
}
