/*
 * Delivers font-loading results to a FontHolder held only weakly, so a pending load does not keep
 * the holder alive. Successes and failures are posted as runnables to the caller's handler, or to
 * the main looper when none is given. dispatchTypeface applies weight and italic before posting
 * the result to the holder's own handler.
 */
package app.fingerprint;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class FontResultCallback {
    public final WeakReference<FontHolder> holderRef;
    public final int weight;
    public final int style;

    public FontResultCallback(FontHolder holder, int weight, int style) {
        this.holderRef = new WeakReference<>(holder);
        this.weight = weight;
        this.style = style;
    }

    public void onFailed() {
        // Default implementation
    }

    public final void notifyFailed(int reason, Handler handler) {
        Handler targetHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        targetHandler.post(new NotifyFailedRunnable(this, reason));
    }

    public void dispatchTypeface(Typeface typeface) {
        FontHolder holder = holderRef.get();
        if (holder == null) {
            return;
        }

        Typeface adaptedTypeface = typeface;
        // A weight of -1 keeps the typeface as given. The override needs API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && weight != -1) {
            boolean isItalic = (style & Typeface.ITALIC) != 0;
            // Italic is taken from the ITALIC bit of style; Typeface.create requires a weight from
            // 1 to 1000.
            adaptedTypeface = Typeface.create(typeface, weight, isItalic);
        }

        holder.handler.post(new ApplyTypefaceRunnable(this, holderRef, adaptedTypeface));
    }

    public final void dispatchTypefaceAsync(Typeface typeface, Handler handler) {
        Handler targetHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        targetHandler.post(new TypefaceRunnable(this, typeface));
    }
}
