// Stand-in for Launcher3's LauncherAppWidgetInfo: a widget on the home screen, named by its provider.
package com.android.launcher3;

import android.content.ComponentName;

public class LauncherAppWidgetInfo extends ItemInfo {
    public ComponentName providerName;

    @Override
    public ComponentName getTargetComponent() {
        return providerName;
    }
}
