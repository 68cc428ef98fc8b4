package app.fingerprint;

/**
 * The event's contents are ignored; any event plays the animation stored under name.
 */
public class NamedAction implements FloatChangeCallback {
  public final LottieDrawable target;
  public final String name;

  public NamedAction(LottieDrawable target, String name) {
    this.target = target;
    this.name = name;
  }

  @Override
  public void onEvent(Event event) {
    this.target.playAnimation(name);
  }
}
