/*
 * Lottie content holding the animated start, end and offset of a trim path. The constructor turns
 * each keyframe value into an animation, registers it with the layer so the layer advances it, and
 * subscribes itself to the animation's updates. Each update is relayed to every entry in
 * listeners. It draws nothing itself, so setContents is empty.
 */
package app.fingerprint;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContainer implements Content, BaseKeyframeAnimation.AnimationListener {
  public final String name;
  public final boolean hidden;
  /**
   * No add method exists here; callers append to this list directly and are notified in insertion
   * order.
   */
  public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
  public final ShapeTrimPath.Type mergeMode;

  public final BaseKeyframeAnimation<?, Float> startAnimatable;
  public final BaseKeyframeAnimation<?, Float> endAnimatable;
  public final BaseKeyframeAnimation<?, Float> offsetAnimatable;

  public TrimPathContainer(BaseLayer layer, ShapeTrimPath trimPath) {
    this.name = trimPath.getName();
    this.hidden = trimPath.isHidden();
    this.mergeMode = trimPath.getType();

    startAnimatable = trimPath.getStart().createAnimation();
    endAnimatable = trimPath.getEnd().createAnimation();
    offsetAnimatable = trimPath.getOffset().createAnimation();

    layer.addAnimation(startAnimatable);
    layer.addAnimation(endAnimatable);
    layer.addAnimation(offsetAnimatable);

    // Subscribing last means updates can arrive only once all three fields are set.
    startAnimatable.addUpdateListener(this);
    endAnimatable.addUpdateListener(this);
    offsetAnimatable.addUpdateListener(this);
  }

  @Override public String getName() {
    return name;
  }

  public BaseKeyframeAnimation<?, Float> getStartAnimatable() {
    return startAnimatable;
  }

  public BaseKeyframeAnimation<?, Float> getEndAnimatable() {
    return endAnimatable;
  }

  public BaseKeyframeAnimation<?, Float> getOffsetAnimatable() {
    return offsetAnimatable;
  }

  @Override public void setContents(List<Content> startContents, List<Content> endContents) {
    // Do nothing.
  }

  @Override public void onValueChanged() {
    // The index loop rereads size on each pass, so a listener added during notification is also
    // called in the same pass.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }
}
