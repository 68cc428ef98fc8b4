package app.fingerprint;

import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Point-valued animatable backed by a keyframe list. It is static only when the list holds exactly
 * one static keyframe, and an empty list is not static.
 */
public class PointAnimatableValue implements AnimatableValue<PointF, PointF> {
    public final List<Keyframe<PointF>> keyframes;

    public PointAnimatableValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public boolean isStatic() {
        return this.keyframes.size() == 1 && this.keyframes.get(0).isStatic();
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public KeyframeListAnimation<PointF, PointF> createAnimation() {
        // Needs a non-empty list, because get(0) throws otherwise. The first keyframe alone
        // decides which animation class is used.
        if (this.keyframes.get(0).isStatic()) {
            return new PointFKeyframeAnimation(keyframes);
        }
        return new KeyframeAnimation(keyframes);
    }
}
