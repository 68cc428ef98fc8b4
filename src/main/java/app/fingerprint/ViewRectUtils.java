/*
 * Maps a descendant view's bounds into the coordinates of an ancestor ViewGroup. getDescendantRect
 * builds the transform with transformMatrixToAncestor, applies it to a float copy of the bounds
 * and rounds back to integers. The Matrix and RectF are kept per thread and reused across calls.
 */
package app.fingerprint;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewRectUtils {

  public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
  public static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

  public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
    out.set(0, 0, descendant.getWidth(), descendant.getHeight());

    Matrix matrix = matrixCache.get();
    if (matrix == null) {
      matrix = new Matrix();
      matrixCache.set(matrix);
    } else
      matrix.reset();
    transformMatrixToAncestor(parent, descendant, matrix);
    RectF rectF = rectFCache.get();
    if (rectF == null) {
      rectF = new RectF();
      rectFCache.set(rectF);
    }
    rectF.set(out);
    matrix.mapRect(rectF);
    // Adding 0.5 before truncating rounds non-negative coordinates to the nearest integer, e.g.
    // 10.6 becomes 11.
    out.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
            (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
  }

  public static void transformMatrixToAncestor(ViewParent parent, View child, Matrix matrix) {
    ViewParent p = child.getParent();
    // Recursing to the top first lets each level pre-multiply its own offset, scroll and transform
    // after the levels above it; the walk stops at the given ancestor or at a non-View parent.
    if (p instanceof View && p != parent) {
      View vp = (View) p;
      transformMatrixToAncestor(parent, vp, matrix);
      // An ancestor's scroll shifts its children's content, so it is subtracted.
      matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
    }
    matrix.preTranslate(child.getLeft(), child.getTop());
    // Any rotation, scale or translation set on the child itself is applied after its position.
    if (!child.getMatrix().isIdentity())
      matrix.preConcat(child.getMatrix());
  }
}
