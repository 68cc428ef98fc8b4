/*
 * Binds the overview action list, stored as "action:position" strings, to rows of the
 * overview_item layout, taking each icon and title from the fragment by action name.
 * ItemMoveCallback edits the same list and notifies this adapter.
 */
package app.fingerprint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import projekt.launcher.R;

/**
 * Shows the overview actions in their order, each with its icon and title.
 */
public class OverviewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OverviewCustomizeFragment fragment;
    public final List<String> items;

    /**
     * Without a list of its own, the adapter shows the fragment's items.
     */
    public OverviewItemAdapter(OverviewCustomizeFragment fragment, List<String> items) {
        this.fragment = fragment;
        // With null, the adapter and the fragment share one list, so edits made through items are
        // the ones the fragment stores.
        this.items = items != null ? items : fragment.items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_item, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the part before the first colon names the action, so "widgets:3" binds the widgets
        // action.
        String action = items.get(position).split(":")[0];
        fragment.setActionIcon(holder.itemView.findViewById(R.id.icon), action);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(fragment.getActionTitleRes(action));
    }
}
