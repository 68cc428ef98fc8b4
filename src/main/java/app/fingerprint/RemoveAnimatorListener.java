package app.fingerprint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final RemoveAnimationHost adapter;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public RemoveAnimatorListener(RemoveAnimationHost adapter, RecyclerView.ViewHolder holder,
                           ViewPropertyAnimator animator, View view) {
        this.adapter = adapter;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        adapter.onRemoveStarting(holder);
    }

    /**
     * Detach first so this listener cannot fire again if the animator is reused. Alpha goes back
     * to 1 so the holder's view is not left faded.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        this.animator.setListener(null);
        this.view.setAlpha(1);

        adapter.dispatchRemoveFinished(holder);
        // Leave the pending list before checking whether every remove animation has finished.
        adapter.pendingRemoveItems.remove(holder);
        adapter.dispatchFinishedWhenDone();
    }
}
