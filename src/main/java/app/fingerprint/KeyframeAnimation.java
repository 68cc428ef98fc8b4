/*
 * Gives each keyframe's start value for any progress inside it, so the value jumps from one
 * keyframe to the next instead of blending.
 */
package app.fingerprint;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** A keyframe animation that holds each keyframe's start value. */
public class KeyframeAnimation<T> extends ListBackedAdapter<T> {
    public KeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }

    @Override
    public T getValue(Keyframe<T> keyframe, float keyframeProgress) {
        return keyframe.startValue;
    }
}
