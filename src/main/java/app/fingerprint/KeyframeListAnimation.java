/*
 * A base class holding a keyframe list, an optional value callback and an overall progress;
 * subclasses map a keyframe and its progress to a value of type A.
 */
package app.fingerprint;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * An animation over a list of keyframes of type K that yields values of type A.
 */
public abstract class KeyframeListAnimation<K, A> {
    public final List<? extends Keyframe<K>> keyframes;
    public LottieValueCallback<A> valueCallback;
    public float overallProgress;

    public KeyframeListAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    /**
     * Returns the stored overall progress unchanged, with no interpolation applied.
     */
    public float getInterpolatedKeyframeProgress() {
        return overallProgress;
    }

    public abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}
