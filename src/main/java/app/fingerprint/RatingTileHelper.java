/*
 * sampleTile is a public field that callers read or set directly; it stays null until one assigns
 * it.
 */
package app.fingerprint;

import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Reads the tiled drawables of a rating bar and keeps one sample tile.
 */
public class RatingTileHelper {
    public Bitmap sampleTile;

    public RatingTileHelper(ProgressBar view) {
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    }
}
