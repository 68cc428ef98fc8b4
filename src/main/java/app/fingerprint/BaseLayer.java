/*
 * Holds a layer's visibility flag, on from the start, and an invalidateSelf hook with an empty
 * body.
 */
package app.fingerprint;

/**
 * A layer that is drawn only while visible.
 */
public class BaseLayer {
    public boolean visible = true;

    public void invalidateSelf() {
    }
}
