// Stand-in for Launcher3's UserEventDispatcher: logs user actions on the home screen.
package com.android.launcher3.logging;

import android.util.Log;

public class UserEventDispatcher {
    /**
     * Only writes a debug log line, unlike Launcher3, which builds and dispatches a user event.
     */
    public void logActionOnContainer(int action, int direction, int containerType, int pageIndex) {
        Log.d("UserEvent", "action " + action + " dir " + direction + " container " + containerType
                + " page " + pageIndex);
    }
}
