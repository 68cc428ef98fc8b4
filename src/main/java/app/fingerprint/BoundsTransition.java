/*
 * Declares only the BoundsTracker callback, whose one method receives a single PointF per call.
 */
package app.fingerprint;

import android.graphics.PointF;

/**
 * A transition that animates view bounds.
 */
public class BoundsTransition {

    /**
     * Collects the corners of a view's bounds while they animate.
     */
    public interface BoundsTracker {
        void setPoint(PointF point);
    }
}
