/*
 * Runnable that passes its stored typeface to the owner's dispatchTypeface each time it runs.
 */
package app.fingerprint;

import android.graphics.Typeface;

public class TypefaceRunnable implements Runnable {
  public final FontResultCallback owner;

  public final Typeface typeface;

  public TypefaceRunnable(FontResultCallback owner, Typeface typeface) {
    this.owner = owner;
    this.typeface = typeface;
  }

  @Override
  public void run() {
    owner.dispatchTypeface(typeface);
  }
}
