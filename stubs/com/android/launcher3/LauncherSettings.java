// Stand-in for Launcher3's LauncherSettings: the item type and container constants.
package com.android.launcher3;

public class LauncherSettings {
    public static final class Favorites {
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_DEEP_SHORTCUT = 6;
        public static final int CONTAINER_DESKTOP = -100;
    }
}
