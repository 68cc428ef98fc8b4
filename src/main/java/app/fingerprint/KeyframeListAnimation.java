package app.fingerprint;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * An animation over a list of keyframes of type K that yields values of type A.
 */
public abstract class KeyframeListAnimation<K, A> {
    public final List<? extends Keyframe<K>> keyframes;

    public KeyframeListAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }
}
