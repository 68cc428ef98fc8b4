/*
 * Holds exactly one of a view Animation or an Animator; the other field stays null, so callers
 * test which one is set.
 */
package app.fingerprint;

import android.animation.Animator;
import android.view.animation.Animation;

public class AnimationHolder {

  public final Animation animation;
  public final Animator animator;

  public AnimationHolder(Animation animation) {
    this.animation = animation;
    this.animator = null;
    // A null argument aborts construction, so no built holder has both fields null.
    if (animation == null) {
      throw new IllegalStateException("Animation cannot be null");
    }
  }

  public AnimationHolder(Animator animator) {
    this.animation = null;
    this.animator = animator;
    if (animator == null) {
      throw new IllegalStateException("Animator cannot be null");
    }
  }
}
