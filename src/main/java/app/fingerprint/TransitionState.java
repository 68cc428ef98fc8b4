package app.fingerprint;

import android.animation.Animator;
import android.view.View;

import androidx.fragment.app.Fragment;

public class TransitionState {

    public Object fragmentTag = null;
    /**
     * Enter, reenter and shared states start as this Fragment value, while exit and return start
     * as null.
     */
    public Object enterState = Fragment.DSJ0unVIWcp3Qkxa5vu8278aF4D;
    public Object exitState = null;
    public Object reenterState = Fragment.DSJ0unVIWcp3Qkxa5vu8278aF4D;
    public Object returnState = null;
    public Object sharedState = Fragment.DSJ0unVIWcp3Qkxa5vu8278aF4D;

    public TransitionCallback startTransition;
    public TransitionCallback endTransition;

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
