/*
 * onEvent receives the loaded LottieComposition, so the held-back change can read it.
 */
package app.fingerprint;

import com.airbnb.lottie.LottieComposition;

/**
 * A change held back until the composition has loaded.
 */
public interface FloatChangeCallback {
    void onEvent(LottieComposition composition);
}
