// Stand-in for quickstep's OverviewCallbacks: called when recents asks the home screen to close its windows.
package com.android.quickstep;

import android.content.Context;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.util.ResourceBasedOverride;

import projekt.launcher.R;

public class OverviewCallbacks {
    /** The callbacks of the class that the app names in overview_callbacks_class. */
    public static OverviewCallbacks get(Context context) {
        return ResourceBasedOverride.Overrides.getObject(OverviewCallbacks.class,
                context.getApplicationContext(), R.string.overview_callbacks_class);
    }

    public void closeAllWindows() {
        LauncherAppState app = LauncherAppState.INSTANCE;
        if (app != null && app.mLauncher != null) {
            AbstractFloatingView.closeAllOpenViews(app.mLauncher, false);
        }
    }
}
