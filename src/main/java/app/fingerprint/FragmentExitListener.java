/*
 * Finishes a fragment's exit animation. When the animation ends, it releases the view from the
 * container's transition hold and clears the fragment's pending animator in the host. If an
 * animator was pending and the view is no longer a child of the container, it moves the fragment
 * to the state the host recorded for after the animation.
 */
package app.fingerprint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentExitListener extends AnimatorListenerAdapter {
    public final FragmentStateHost host;
    public final ViewGroup container;
    public final View view;
    public final Fragment fragment;

    public FragmentExitListener(FragmentStateHost host, ViewGroup container, View view, Fragment fragment) {
        super();
        this.host = host;
        this.container = container;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.endViewTransition(view);
        // Take the pending animator off the fragment before moving it to its next state
        Animator animator = host.getAnimator(fragment);
        host.setAnimator(fragment, null);
        // indexOfChild returns -1 once the view has been removed, so the state change waits until
        // the view is actually gone.
        if (animator != null && container.indexOfChild(view) < 0) {
            this.host.moveToState(fragment, host.getStateAfterAnimating(fragment), 0, 0, false);
        }
    }
}
