/*
 * Subclasses supply the geometry: one method adds a circle of a given radius at a position to a
 * path, the other builds an update listener that animates between two rects into the given path.
 */
package app.fingerprint;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * An icon shape built as a path, which can morph from a circle.
 */
public abstract class ShapeMorph {
    public abstract ValueAnimator.AnimatorUpdateListener createMorphListener(Rect from, Rect to, float toRadius, Path progressPath);

    public abstract void addCircleShape(Path path, float left, float top, float radius);
}
