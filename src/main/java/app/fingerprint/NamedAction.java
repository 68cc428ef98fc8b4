package app.fingerprint;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

/**
 * The event's contents are ignored; any event limits playback to the marker stored under name.
 */
public class NamedAction implements FloatChangeCallback {
  public final LottieDrawable target;
  public final String name;

  public NamedAction(LottieDrawable target, String name) {
    this.target = target;
    this.name = name;
  }

  @Override
  public void onEvent(LottieComposition composition) {
    this.target.setMinAndMaxFrame(name);
  }
}
