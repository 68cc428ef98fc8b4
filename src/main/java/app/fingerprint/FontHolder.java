/*
 * The handler field is set by the owner and starts null.
 */
package app.fingerprint;

import android.os.Handler;

/**
 * Waits for a font; the typeface is applied on its handler.
 */
public class FontHolder {
    public Handler handler;
}
