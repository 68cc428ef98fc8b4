/*
 * Names the one app component whose icon is drawn as a live clock, and wraps an icon bitmap in a
 * DynamicClockDrawable.
 */
package app.fingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Knows which app's icon is a live clock and makes that icon.
 */
public class DynamicIconProvider {
    /** The clock app whose icon shows the current time. */
    public static final ComponentName clockComponent =
            new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock");

    public final Context context;

    public DynamicIconProvider(Context context) {
        this.context = context;
    }

    /** The clock app's icon with hands that show the current time. */
    public DynamicClockDrawable createClockIcon(Bitmap original) {
        // Each call makes a new drawable with its own minute redraws. The given bitmap is drawn
        // under the clock face.
        return new DynamicClockDrawable(original);
    }
}
