// Stand-in for Launcher3's AppInfo: one launchable activity in the app list.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;

public class AppInfo extends ItemInfoWithIcon {
    public ComponentName componentName;
    public Intent intent;

    public AppInfo(LauncherActivityInfo info, IconCache iconCache) {
        componentName = info.getComponentName();
        user = info.getUser();
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Title and icon are set here, whereas Launcher3's AppInfo leaves them for the icon cache
        // to fill later.
        IconCache.CacheEntry entry = iconCache.getCacheEntry(info);
        title = entry.title;
        iconBitmap = entry.icon;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
