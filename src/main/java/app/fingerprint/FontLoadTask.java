/*
 * Loads a font as a Callable task: call fetches the requested style through FontProvider.fetchFont
 * and, when a typeface came back, stores it in the shared typeface cache under cacheKey before
 * returning the whole result.
 */
package app.fingerprint;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public final class FontLoadTask implements Callable {

  public final Context context;
  public final FontRequest request;
  public final int style;
  public final String cacheKey;

  public FontLoadTask(Context context, FontRequest request, int style, String cacheKey) {
    this.context = context;
    this.request = request;
    this.style = style;
    this.cacheKey = cacheKey;
  }

  @Override
  public Object call() {
    FontSpec result = FontProvider.fetchFont(context, request, style);

    // A result without a typeface is still returned but is not cached.
    if (null != result.typeface)
      FontProvider.typefaceCache.put(cacheKey, result.typeface);

    return result;
  }
}
