/*
 * An ItemTouchHelper callback that ties the overview customize list to its storage. Vertical drags
 * swap items in the adapter's list, and horizontal swipes remove one. After either, storeOrder
 * renumbers every entry and calls OverviewCustomizeFragment.storeItems. After a swipe the fragment
 * also refreshes its available actions.
 */
package app.fingerprint;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A long press drags an overview action to another place, a swipe removes it; the new order is
 * stored each time.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    public final OverviewCustomizeFragment fragment;
    public final OverviewItemAdapter adapter;

    public ItemMoveCallback(OverviewCustomizeFragment fragment, OverviewItemAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // ItemTouchHelper calls onMove for each step past one neighbour, so a long drag arrives as
        // a run of single swaps, for example 2 with 3, then 3 with 4.
        Collections.swap(adapter.items, from.getAdapterPosition(), to.getAdapterPosition());
        adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        storeOrder();
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        int position = holder.getAdapterPosition();
        // This removes from the adapter's list, which is the fragment's own list when the adapter
        // was built without one.
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        storeOrder();
        fragment.refreshAvailableActions();
    }

    /**
     * Each item takes its place in the list as its stored position, for example "widgets:0" at
     * the top, and the items are stored.
     */
    public void storeOrder() {
        List<String> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            // The part before the first colon is the action name; for example, an entry stored as
            // "clear:3" that now sits at index 1 becomes "clear:1".
            items.set(i, items.get(i).split(":")[0] + ":" + i);
        }
        OverviewCustomizeFragment.storeItems(fragment);
    }
}
