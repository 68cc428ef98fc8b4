/*
 * Contract for keyframed values: their frames, whether they change over time, and the animation
 * built from them.
 */
package app.fingerprint;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** A value given by keyframes that can make its animation. */
public interface AnimatableValue<K, A> {
    List<Keyframe<K>> getKeyframes();

    boolean isStatic();

    KeyframeListAnimation<K, A> createAnimation();
}
