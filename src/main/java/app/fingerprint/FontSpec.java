/*
 * Pairs a Typeface with an int style, so both can be passed and stored together as one immutable
 * value.
 */
package app.fingerprint;

import android.graphics.Typeface;

public final class FontSpec {
    public final Typeface typeface;
    public final int style;

    public FontSpec(Typeface typeface, int style) {
        this.typeface = typeface;
        this.style = style;
    }
}
