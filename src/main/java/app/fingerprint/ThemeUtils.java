/*
 * Three unrelated static helpers: a theme colour lookup, a volatile suppression flag read through
 * isCallbackSuppressed, and an API-level check.
 */
package app.fingerprint;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;

/**
 * Theme helpers.
 */
public final class ThemeUtils {
    /**
     * Set while the device credential is being confirmed; authentication callbacks are held back
     * meanwhile.
     */
    public static volatile boolean callbackSuppressed;

    private ThemeUtils() {
    }

    /**
     * The colour of a theme attribute of the context.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        // An attribute the theme does not define yields 0, a fully transparent colour.
        int color = ta.getColor(0, 0);
        // recycle returns the array to the system and must come after the read.
        ta.recycle();
        return color;
    }

    public static boolean isCallbackSuppressed() {
        return callbackSuppressed;
    }

    /**
     * Icon shapes need adaptive icons (Android 8.0).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
