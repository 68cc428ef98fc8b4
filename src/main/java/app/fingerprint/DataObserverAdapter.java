package app.fingerprint;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public final class DataObserverAdapter implements ListUpdateCallback {
    public final RecyclerView.Adapter observer;

    public DataObserverAdapter(RecyclerView.Adapter observer) {
        this.observer = observer;
    }

    /**
     * Each callback forwards its arguments unchanged to the adapter's notify methods.
     */
    @Override
    public void onRemoved(int start, int count) {
        observer.notifyItemRangeRemoved(start, count);
    }

    @Override
    public void onInserted(int start, int count) {
        observer.notifyItemRangeInserted(start, count);
    }

    @Override
    public void onChanged(int start, int count, Object payload) {
        observer.notifyItemRangeChanged(start, count, payload);
    }

    @Override
    public void onMoved(int from, int to) {
        // A move passes only the from and to positions. No count is forwarded.
        observer.notifyItemMoved(from, to);
    }
}
