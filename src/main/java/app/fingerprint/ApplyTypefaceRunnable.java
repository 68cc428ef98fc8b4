/*
 * Bundles a font result callback, a weakly held FontHolder and the loaded typeface into a
 * Runnable, so the result can be handed to whatever thread runs it.
 */
package app.fingerprint;

import android.graphics.Typeface;

import java.lang.ref.WeakReference;

/**
 * Carries a loaded typeface to the holder it was loaded for.
 */
public class ApplyTypefaceRunnable implements Runnable {
    public final FontResultCallback callback;
    /**
     * Held weakly, so a holder that goes away can be collected while this runnable waits to run.
     */
    public final WeakReference<FontHolder> holderRef;
    public final Typeface typeface;

    public ApplyTypefaceRunnable(FontResultCallback callback, WeakReference<FontHolder> holderRef, Typeface typeface) {
        this.callback = callback;
        this.holderRef = holderRef;
        this.typeface = typeface;
    }

    @Override
    public void run() {
    }
}
