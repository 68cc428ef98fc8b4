/*
 * Lets an animator end listener work with per-fragment state: read or store a fragment's exit
 * animator, read the state it waits for, and move it there with the transition arguments.
 */
package app.fingerprint;

import android.animation.Animator;

import androidx.fragment.app.Fragment;

/**
 * Keeps the exit animator of each fragment and moves a fragment on to the state it waits for
 * once that animator ends.
 */
public interface FragmentStateHost {
    Animator getAnimator(Fragment fragment);

    void setAnimator(Fragment fragment, Animator animator);

    int getStateAfterAnimating(Fragment fragment);

    void moveToState(Fragment fragment, int newState, int transit, int transitionStyle, boolean keepActive);
}
