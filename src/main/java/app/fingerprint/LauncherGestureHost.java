/*
 * Every touch passes through onTouchEvent. Touches over an open floating view are refused. All
 * others record their position and go to a GestureDetector, whose DoubleTapGestureListener
 * receives this host and runs the chosen actions. The detector posts its timing messages on the
 * main-thread handler.
 */
package app.fingerprint;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.launcher3.Launcher;

/**
 * Watches the touches on the home screen's empty space and runs the gesture actions the user chose
 * (double-tap through DoubleTapGestureListener). Touches on an open floating view, such as a sheet
 * or a folder, are not gestures of the home screen.
 */
public class LauncherGestureHost {
    public final Launcher launcher;
    /** Where the last touch went down or moved, in the workspace's coordinates (it fills the drag layer). */
    public final PointF touchPoint = new PointF();
    /** Runs the actions on the main thread after the touch event is handled. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Because it is built with this host's handler, the detector's delayed messages, such as those
     * for tap timing, run on the main looper.
     */
    public final GestureDetector detector;

    public LauncherGestureHost(Launcher launcher) {
        this.launcher = launcher;
        this.detector = new GestureDetector(launcher, new DoubleTapGestureListener(this), handler);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // This check comes before the point is recorded, so touchPoint keeps only touches that can
        // be home screen gestures; returning false leaves these touches to other handlers.
        if (launcher.getDragLayer() != null && launcher.getDragLayer().isOverFolder(ev)) {
            return false;
        }
        touchPoint.set(ev.getX(), ev.getY());
        return detector.onTouchEvent(ev);
    }
}
