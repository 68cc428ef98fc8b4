/*
 * A DefaultItemAnimator with a public list of holders under removal for callers to fill.
 * dispatchFinishedWhenDone reports the end of all animations only once none is running.
 */
package app.fingerprint;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * An item animator that keeps the holders whose remove animation is running.
 */
public class RemoveAnimationHost extends DefaultItemAnimator {
    public final ArrayList<RecyclerView.ViewHolder> pendingRemoveItems = new ArrayList<>();

    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
