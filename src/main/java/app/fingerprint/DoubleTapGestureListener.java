/*
 * Handles double taps outside the launcher's all-apps state. It posts the double-tap action, named
 * by its preference keys, to the host's handler together with the tap point.
 */
package app.fingerprint;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.launcher3.LauncherState;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LauncherGestureHost host;

    public DoubleTapGestureListener(LauncherGestureHost host) {
        this.host = host;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!this.host.launcher.isInState(LauncherState.ALL_APPS)) {
            PointF touchPoint = this.host.touchPoint;
            // The point is copied so that later updates to the host's touchPoint do not change the
            // posted action.
            PointF point = new PointF(touchPoint.x, touchPoint.y);
            this.host.handler.post(() -> {
                GestureLabels.instance.performAction(this.host.launcher,
                        "pref_double_tap_action", "", "pref_double_tap_package",
                        false, point);
            });
        }
        // Returns true even in all apps, so the double tap counts as handled there too.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return !this.host.launcher.isInState(LauncherState.ALL_APPS);
    }
}
