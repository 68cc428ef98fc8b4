/*
 * Once a transition ends, hides one view, makes each view in a list visible and detaches itself.
 * Start, pause, resume and cancel do nothing, so a cancelled transition leaves visibility
 * unchanged.
 */
package app.fingerprint;

import android.view.View;

import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import java.util.ArrayList;

public class ViewVisibilityTransition implements Transition.TransitionListener {

    public final View view;
    public final ArrayList views;

    public ViewVisibilityTransition(FragmentTransitionSupport transitionContext, View view, ArrayList views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing itself first means this listener fires only once per registration.
        transition.removeListener(this);
        view.setVisibility(View.GONE);
        // The list is raw, so each element is cast to View; anything else throws
        // ClassCastException.
        for (int i = 0; i < views.size(); i++) {
            ((View) views.get(i)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }
}
