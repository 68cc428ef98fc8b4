// Stand-in for quickstep's TouchInteractionService: the service the system binds for the recents gestures.
package com.android.quickstep;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.launcher3.LauncherAppState;

public class TouchInteractionService extends Service {
    private static boolean sConnected;

    public static boolean isConnected() {
        return sConnected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        sConnected = true;
        // The returned Binder does not override onTransact, so commands from another process never
        // reach onOverviewToggle, unlike the AIDL-generated binder of the real service.
        return new OverviewProxy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        sConnected = false;
        return false;
    }

    /** The commands the system sends the bound service. */
    public class OverviewProxy extends Binder {
        /** The recents key: the home screen (once started) closes its open windows before recents shows. */
        public void onOverviewToggle() {
            if (LauncherAppState.INSTANCE != null) {
                OverviewCallbacks.get(TouchInteractionService.this).closeAllWindows();
            }
        }
    }
}
