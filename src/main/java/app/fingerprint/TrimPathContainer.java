package app.fingerprint;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContainer implements Content, ContentNamed {
  public final boolean hidden;
  public final List<ContentNamed> listeners = new ArrayList<>();
  public final ShapeTrimPath.Type mergeMode;

  public final Animation2<?, Float> startAnimatable;
  public final Animation2<?, Float> endAnimatable;
  public final Animation2<?, Float> offsetAnimatable;

  /**
   * Registers all three animations with the layer and subscribes this container to each of them. A
   * change to start, end or offset then reaches onValueChanged.
   */
  public TrimPathContainer(BaseLayer layer, ShapeTrimPath trimPath) {
    String name = trimPath.name;
    this.hidden = trimPath.hidden;
    this.mergeMode = trimPath.type;

    startAnimatable = trimPath.start.createAnimation();
    endAnimatable = trimPath.end.createAnimation();
    offsetAnimatable = trimPath.offset.createAnimation();

    layer.addAnimation(startAnimatable);
    layer.addAnimation(endAnimatable);
    layer.addAnimation(offsetAnimatable);

    startAnimatable.listeners.add(this);
    endAnimatable.listeners.add(this);
    offsetAnimatable.listeners.add(this);
  }

  public Animation2<?, Float> getStartAnimatable() {
    return startAnimatable;
  }

  public Animation2<?, Float> getEndAnimatable() {
    return endAnimatable;
  }

  public Animation2<?, Float> getOffsetAnimatable() {
    return offsetAnimatable;
  }

  /**
   * Trim content takes nothing from its neighbours, so there is nothing to resolve.
   */
  @Override public void resolveChanges(List<Content> startContents, List<Content> endContents) {
    // Do nothing.
  }

  /**
   * Forwards every start, end or offset change to each registered listener, in insertion order.
   */
  @Override public void onValueChanged() {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }
}
