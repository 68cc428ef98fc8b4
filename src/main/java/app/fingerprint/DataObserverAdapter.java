/*
 * Turns list-change callbacks, such as those produced by a list diff, into the matching
 * RecyclerView.Adapter notifications, so only the affected positions are updated.
 */
package app.fingerprint;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public final class DataObserverAdapter implements ListUpdateCallback {
    public final RecyclerView.Adapter adapter;

    public DataObserverAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each callback forwards its arguments unchanged to the adapter's notify methods.
     */
    @Override
    public void onRemoved(int start, int count) {
        adapter.notifyItemRangeRemoved(start, count);
    }

    @Override
    public void onInserted(int start, int count) {
        adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void onChanged(int start, int count, Object payload) {
        // The payload passes through as is; a null payload asks the adapter for a full rebind of
        // those items.
        adapter.notifyItemRangeChanged(start, count, payload);
    }

    @Override
    public void onMoved(int from, int to) {
        adapter.notifyItemMoved(from, to);
    }
}
