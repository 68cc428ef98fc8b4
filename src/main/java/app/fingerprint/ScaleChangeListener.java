/*
 * Pushes the float captured at construction into its FloatValueTarget each time onEvent fires,
 * ignoring the composition argument.
 */
package app.fingerprint;

import com.airbnb.lottie.LottieComposition;

public class ScaleChangeListener implements FloatChangeCallback {
  public final FloatValueTarget target;
  public final float value;

  public ScaleChangeListener(FloatValueTarget target, float value) {
    this.target = target;
    this.value = value;
  }

  @Override
  public void onEvent(LottieComposition composition){
    target.setValue(value);
  }
}
