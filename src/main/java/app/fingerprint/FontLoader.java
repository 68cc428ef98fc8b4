/*
 * Reads typefaces from font files, with an optional process-wide cache. Cache entries are keyed by
 * path and modification time, so a changed file is loaded again.
 */
package app.fingerprint;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the typeface of a font file. Loading reads the file, so callers run it off the main
 * thread.
 */
public final class FontLoader {
    /**
     * Shared by all callers and guarded by locking on itself. Entries are never removed.
     */
    private static final Map<String, Typeface> sCache = new HashMap<>();

    private FontLoader() {
    }

    /**
     * The font at path, or the default typeface when the file is missing or no font. With cache,
     * a font loaded before from the same unchanged file is reused.
     */
    public static Typeface loadFont(Context context, String path, Boolean cache) {
        final File file = new File(path);
        // Including the modification time means a file changed later misses its old entry. A
        // missing file has time 0.
        final String key = path + "@" + file.lastModified();
        if (cache) {
            synchronized (sCache) {
                final Typeface typeface = sCache.get(key);
                if (typeface != null) {
                    return typeface;
                }
            }
        }
        // Checked only after the cache lookup. A missing path or a directory gives the default
        // typeface.
        if (!file.isFile()) {
            return Typeface.DEFAULT;
        }
        Typeface typeface;
        try {
            // createFromFile throws a RuntimeException on a file it can't parse; that case falls
            // back to the default.
            typeface = Typeface.createFromFile(file);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
        if (cache && typeface != null) {
            synchronized (sCache) {
                // A font loaded meanwhile on another thread is kept, so all callers share one.
                final Typeface loaded = sCache.get(key);
                if (loaded != null) {
                    return loaded;
                }
                // The lock is released while the file loads, so two threads may load the same
                // font. The first one to store its typeface wins.
                sCache.put(key, typeface);
            }
        }
        // Without caching, each call loads the file again.
        return typeface != null ? typeface : Typeface.DEFAULT;
    }
}
