package app.fingerprint;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import java.util.ArrayList;

public class ListIndexRemover extends TransitionListenerAdapter {
    public final ItemHolder holder;
    public final ArrayBackedStore items;

    public ListIndexRemover(ItemHolder holder, ArrayBackedStore items) {
        this.holder = holder;
        this.items = items;
    }

    /**
     * The entry at holder.sceneRoot must be an ArrayList. Only the first equal transition is
     * removed; a missing one leaves the list unchanged.
     */
    @Override
    public void onTransitionEnd(Transition transition) {
        ((ArrayList) this.items.get(this.holder.sceneRoot)).remove(transition);
    }
}
