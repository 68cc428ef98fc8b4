/*
 * Keyframe-animation base whose keyframes and output share one type T; it only passes the
 * keyframes up.
 */
package app.fingerprint;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public abstract class ListBackedAdapter<T> extends KeyframeListAnimation<T, T> {
    public ListBackedAdapter(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
