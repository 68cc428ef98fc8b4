package app.fingerprint;

import app.fingerprint.y3y2E8oNuPW6mMuDfI8y18zsf9D;

/**
 * Passes the fixed value to the target on every change, ignoring the event.
 */
public class ScaleChangeListener implements FloatChangeCallback {
  public final y3y2E8oNuPW6mMuDfI8y18zsf9D target;
  public final float value;

  public ScaleChangeListener(y3y2E8oNuPW6mMuDfI8y18zsf9D drawable, float val) {
    target = drawable;
    value = val;
  }

  @Override
  public void onValueChange(Event ev){
    target.m3PL8yslQ0jnmqRpNar3VAFx(value);
  }
}
