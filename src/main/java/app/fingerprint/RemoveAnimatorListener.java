/*
 * Listens to a RecyclerView item's remove animation and reports its start and end to a
 * RemoveAnimationHost, which keeps the pending removals.
 */
package app.fingerprint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final RemoveAnimationHost itemAnimator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public RemoveAnimatorListener(RemoveAnimationHost itemAnimator, RecyclerView.ViewHolder holder,
                           ViewPropertyAnimator animator, View view) {
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        itemAnimator.onRemoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clearing the listener stops this animator from calling back here again, and restoring
        // alpha to 1 leaves the view fully opaque after the animation.
        this.animator.setListener(null);
        this.view.setAlpha(1);

        itemAnimator.dispatchRemoveFinished(holder);
        // The holder leaves pendingRemoveItems before dispatchFinishedWhenDone runs, so that call
        // sees the list without it.
        itemAnimator.pendingRemoveItems.remove(holder);
        itemAnimator.dispatchFinishedWhenDone();
    }
}
