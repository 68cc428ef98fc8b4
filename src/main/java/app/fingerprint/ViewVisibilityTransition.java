package app.fingerprint;

import android.view.View;

import java.util.ArrayList;

/**
 * When a transition ends, hides the single view and shows every view in the list. The other
 * callbacks do nothing.
 */
public class ViewVisibilityTransition implements ViewTransitionListener {

    public final View view;
    public final ArrayList views;

    public ViewVisibilityTransition(TransitionContext transitionContext, View view, ArrayList views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public void onTransitionStart(TransitionCallback transitionCallbacks) {
    }

    @Override
    public void onTransitionEnd(TransitionCallback transitionCallbacks) {
        // Callbacks hear of the end before the visibilities swap. Every list entry must be a View,
        // or the cast fails.
        transitionCallbacks.notifyEnd(this);
        view.setVisibility(View.GONE);
        for (int i = 0; i < views.size(); i++) {
            View view2 = (View) views.get(i);
            view2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTransitionResume(TransitionCallback transitionCallbacks) {
    }

    @Override
    public void onTransitionCancel(TransitionCallback transitionCallbacks) {
    }
}
