/*
 * Immutable description of an image to load: a non-null URI, target width and height, whether it
 * is scaled, and a rotation.
 */
package app.fingerprint;

import android.net.Uri;

public class ImageRequest {
  public final Uri uri;
  public final int width;
  public final int height;
  public final boolean scaled;
  public final int rotation;

  public ImageRequest(Uri uri, int width, int height, boolean scaled, int rotation) {
    // A null URI is rejected here, so every instance holds a URI.
    if (uri == null) {
      throw new NullPointerException();
    }

    this.uri = uri;
    this.width = width;
    this.height = height;
    this.scaled = scaled;
    this.rotation = rotation;
  }
}
