// Stand-in for quickstep's OverviewCallbacks: called when recents asks the home screen to close its windows.
package com.android.quickstep;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.LauncherAppState;

public class OverviewCallbacks {
    public void closeAllWindows() {
        LauncherAppState app = LauncherAppState.INSTANCE;
        if (app != null && app.mLauncher != null) {
            AbstractFloatingView.closeAllOpenViews(app.mLauncher, false);
        }
    }
}
