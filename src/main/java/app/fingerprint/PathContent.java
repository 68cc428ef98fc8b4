/*
 * Lottie content that also exposes its shape as an Android Path.
 */
package app.fingerprint;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * Content that draws as a path.
 */
public interface PathContent extends Content {
    Path getPath();
}
