package app.fingerprint;

import androidx.recyclerview.widget.RecyclerView;

public final class DataObserverAdapter implements DataObserver {
    public final RecyclerView.Adapter observer;

    public DataObserverAdapter(RecyclerView.Adapter observer) {
        this.observer = observer;
    }

    /**
     * Each callback forwards its arguments unchanged to the adapter's mObservable.
     */
    @Override
    public void onItemRangeRemoved(int start, int count) {
        observer.mObservable.tqOOsPfxq2rWH4(start, count);
    }

    @Override
    public void onItemRangeInserted(int start, int count) {
        observer.mObservable.m3PL8yslQ0jnmqRpNar3VAFx(start, count);
    }

    @Override
    public void onItemRangeChanged(int start, int count, Object payload) {
        observer.mObservable.notifyItemRangeChanged(start, count, payload);
    }

    @Override
    public void onItemRangeMoved(int from, int to) {
        // A move passes only the from and to positions. No count is forwarded.
        observer.mObservable.xHUyyT5mOG(from, to);
    }
}
