package app.fingerprint;

import android.animation.Animator;
import android.view.View;

import androidx.core.app.SharedElementCallback;

public class TransitionState {

    /**
     * Marks a transition that was never set, so the default one applies.
     */
    public static final Object USE_DEFAULT_TRANSITION = new Object();

    public Object fragmentTag = null;
    /**
     * Enter, reenter and shared states start as USE_DEFAULT_TRANSITION, while exit and return start
     * as null.
     */
    public Object enterState = USE_DEFAULT_TRANSITION;
    public Object exitState = null;
    public Object reenterState = USE_DEFAULT_TRANSITION;
    public Object returnState = null;
    public Object sharedState = USE_DEFAULT_TRANSITION;

    public SharedElementCallback startTransition;
    public SharedElementCallback endTransition;

    /**
     * Boxed Boolean stays null until set, so unboxing it unset throws.
     */
    public Boolean shouldAnimate;
    public View targetView;

    public int duration;

    public StateListener stateListener;
    public boolean isReversed;
    public Animator animator;
    public Boolean hasFinished;
    public int repeatCount;
    public boolean pending;
    public int endY;
    public int startY;
}
