/*
 * Supplies the one method the shadow calls.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the Android 15 jar
 * lacks; without it WallpaperManager can't load under test. Only the member the shadow calls.
 */
public final class WallpaperDescription {
    /**
     * Returns a new empty SparseArray on each call, so no crop hints are ever found.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
