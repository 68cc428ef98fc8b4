/*
 * Builds Path outlines that morph a circle into a rounded rectangle. createMorphListener returns
 * an animator listener that, for each animated fraction, blends the centre, corner radius, curve
 * control offset and half-sizes between the two shapes, then appends a closed four-corner contour
 * to the given path. Each corner is a cubic curve from addTopCorner or addBottomCorner, and
 * negating radius and offset turns them into the right-hand corners. addCircleShape draws the same
 * contour with zero-length sides.
 */
package app.fingerprint;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.Rect;

public class CircleRectMorph extends ShapeMorph {
    public final float roundness;

    public CircleRectMorph(float roundness) {
        this.roundness = roundness;
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener createMorphListener(Rect from, Rect to, float toRadius, Path progressPath) {
        float startCX = from.exactCenterX();
        float startCY = from.exactCenterY();
        float startRadius = from.width() / 2f;
        // The control offset is radius times (1 - roundness); a radius of 10 with roundness 0.45
        // gives 5.5.
        float startOffset = startRadius - this.roundness * startRadius;

        float endCX = to.exactCenterX();
        // The start values and endCX are read once here, while the lambda re-reads the centre Y
        // and size of to on every frame.
        return animator -> {
            float endCY = to.exactCenterY();
            float endHalfWidth = (to.width() / 2f) - toRadius;
            float endHalfHeight = (to.height() / 2f) - toRadius;
            // The cast needs a Float animator; a value of 0 yields the start circle and 1 the end
            // rectangle.
            float progress = (Float) animator.getAnimatedValue();
            float remaining = 1f - progress;

            // Linear interpolation from the circle towards the rounded rectangle
            float currentCX = remaining * startCX + progress * endCX;
            float currentCY = remaining * startCY + endCY * progress;
            // Example: startRadius 20, toRadius 8 and progress 0.5 give a radius of 14.
            float currentRadius = remaining * startRadius + progress * toRadius;
            float currentOffset = 0.55191505f * toRadius * progress + remaining * startOffset;
            // The start half-sizes are zero, so at progress 0 the sides vanish and only the four
            // corner curves remain.
            float startHalfSize = remaining * 0f;
            float currentHalfWidth = endHalfWidth * progress + startHalfSize;
            float currentHalfHeight = progress * endHalfHeight + startHalfSize;

            // The contour starts at the top edge's midpoint and runs left, down, right and up,
            // with one corner between each pair of sides.
            progressPath.moveTo(currentCX, currentCY - currentHalfHeight - currentRadius);
            progressPath.rLineTo(-currentHalfWidth, 0f);

            addTopCorner(currentCX - currentHalfWidth, currentCY - currentHalfHeight, currentRadius, currentOffset, progressPath);

            progressPath.rLineTo(0f, (currentHalfHeight * 2f));

            addBottomCorner(currentCX - currentHalfWidth, currentCY + currentHalfHeight, currentRadius, currentOffset, progressPath);

            progressPath.rLineTo(2f * currentHalfWidth, 0f);

            addTopCorner(currentCX + currentHalfWidth, currentCY + currentHalfHeight, -currentRadius, -currentOffset, progressPath);

            progressPath.rLineTo(0f, -(2f * currentHalfHeight));

            addBottomCorner(currentCX + currentHalfWidth, currentCY - currentHalfHeight, -currentRadius, -currentOffset, progressPath);

            progressPath.close();
        };
    }

    /**
     * Curves from the top of a corner to its left edge around (startX, startY). With negated
     * radius and offset it forms the bottom-right corner, ending on the right edge.
     */
    public final void addTopCorner(float startX, float startY, float radius, float offset, Path path) {
        path.cubicTo(startX - offset, startY - radius, startX - radius, startY - offset, startX - radius, startY);
    }

    /**
     * Curves from a corner's left edge to its bottom, ending at (startX, startY + radius). With
     * negated arguments it forms the top-right corner, ending on the top edge.
     */
    public final void addBottomCorner(float startX, float startY, float radius, float offset, Path path) {
        path.cubicTo(startX - radius, startY + offset, startX - offset, startY + radius, startX, startY + radius);
    }

    @Override
    public void addCircleShape(Path progressPath, float left, float top, float radius) {
        // The circle's bounding square has its top-left corner at (left, top).
        float centerX = left + radius;
        float centerY = top + radius;
        float currentOffset = radius - this.roundness * radius;

        progressPath.moveTo(centerX, centerY - radius);

        addTopCorner(centerX, centerY, radius, currentOffset, progressPath);

        addBottomCorner(centerX, centerY, radius, currentOffset, progressPath);

        addTopCorner(centerX, centerY, -radius, -currentOffset, progressPath);

        addBottomCorner(centerX, centerY, -radius, -currentOffset, progressPath);

        progressPath.close();
    }
}
