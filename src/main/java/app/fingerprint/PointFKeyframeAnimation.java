/*
 * Turns PointF keyframes into the animated point at a given progress. Keyframes without a start or
 * end value are rejected, and a non-null value from an installed valueCallback is returned as is.
 */
package app.fingerprint;

import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PointFKeyframeAnimation extends ListBackedAdapter {
    /**
     * Reused on every call, so a point returned earlier changes when getValue runs again unless
     * the caller copies it.
     */
    public final PointF result = new PointF();

    public PointFKeyframeAnimation(List data) {
        super(data);
    }

    @Override
    public Object getValue(Keyframe keyframe, float keyframeProgress) {
        PointF startValue;
        PointF endValue;
        PointF callbackValue;
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        startValue = (PointF) keyframe.startValue;
        endValue = (PointF) keyframe.endValue;
        if (this.valueCallback != null) {
            callbackValue = (PointF) this.valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, startValue, endValue, keyframeProgress, getInterpolatedKeyframeProgress(), this.overallProgress);
            if (callbackValue != null) {
                return callbackValue;
            }
        }
        // y is linear between start and end; for example, start y 10, end y 30 and progress 0.25
        // give (30 - 10) * 0.25 + 10 = 15, while x comes from Messages.interpolate.
        this.result.set(Messages.interpolate(endValue.x, startValue.x, keyframeProgress, startValue.x), (endValue.y - startValue.y) * keyframeProgress + startValue.y);
        return this.result;
    }
}
