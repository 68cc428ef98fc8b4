/*
 * Accessibility service that registers itself on the App instance while connected and subscribes
 * to no event types, so its event callbacks stay empty. The App field is cleared when the service
 * is destroyed.
 */
package projekt.launcher.utils.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Service;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import projekt.launcher.App;

public class ProjektAccessibilityService extends AccessibilityService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onServiceConnected() {
        final AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = 0;
        info.packageNames = new String[0];
        setServiceInfo(info);
        // Set only after the empty service info has been applied.
        App.getInstance().accessibilityService = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {}

    @Override
    public void onInterrupt() {}

    @Override
    public void onDestroy() {
        App.getInstance().accessibilityService = null;
        super.onDestroy();
    }
}
