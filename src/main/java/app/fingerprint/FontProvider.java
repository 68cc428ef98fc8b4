/*
 * Fetches a downloadable font through FontsContractCompat and wraps the typeface with a style in a
 * FontSpec. It also holds a shared LRU cache of typefaces.
 */
package app.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Fetches downloadable fonts and keeps the loaded typefaces.
 */
public class FontProvider {
    /**
     * Holds at most 16 typefaces, dropping the least recently used first.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    public static FontSpec fetchFont(Context context, FontRequest request, int style) {
        Typeface typeface = null;
        try {
            // fetchFonts blocks while the font provider answers, so this must not run on the main
            // thread. A missing provider package, a status other than OK or a failed build all
            // leave typeface null.
            FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
            if (result.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_OK) {
                typeface = FontsContractCompat.buildTypeface(context, null, result.getFonts());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A FontSpec is returned even with a null typeface, so callers must check it.
        return new FontSpec(typeface, style);
    }
}
