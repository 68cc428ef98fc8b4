/*
 * A one-method interface for touch events that answers each event with a boolean.
 */
package app.fingerprint;

import android.view.MotionEvent;

/**
 * Takes touch events.
 */
public interface TouchListener {
    boolean onTouchEvent(MotionEvent event);
}
