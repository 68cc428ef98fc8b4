/*
 * Keeps a Lottie layer's visibility in step with a float animation: the layer is visible only
 * while progressSource reads exactly 1.0.
 */
package app.fingerprint;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

public class ProgressEnabledUpdater implements BaseKeyframeAnimation.AnimationListener {
    public final BaseLayer target;
    public final FloatKeyframeAnimation progressSource;

    public ProgressEnabledUpdater(BaseLayer target, FloatKeyframeAnimation progressSource) {
        this.target = target;
        this.progressSource = progressSource;
    }

    @Override
    public void onValueChanged() {
        BaseLayer baseLayer = this.target;
        boolean enabled = this.progressSource.getFloatValue() == 1.0f;
        // Redraws only on a real flip. For example, 0.5 then 0.7 both leave the layer hidden with
        // no invalidation, while 0.7 then 1.0 shows it and redraws.
        if (enabled != baseLayer.visible) {
            baseLayer.visible = enabled;
            baseLayer.invalidateSelf();
        }
    }
}
