/*
 * Adapts a GestureDetector to TouchListener: every touch event is fed to the detector, which calls
 * the given listener for the gestures it recognizes.
 */
package app.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureHandler implements TouchListener {
    public final GestureDetector detector;

    public GestureHandler(Context context, GestureDetector.OnGestureListener onGestureListener, Handler handler) {
        detector = new GestureDetector(context, onGestureListener, handler);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
