/*
 * Feeds the add dialog's spinner straight from OverviewCustomizeFragment.availableActions, reading
 * the array anew on every call. Each row shows the title that getActionTitleRes gives for the
 * action.
 */
package app.fingerprint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The overview actions not added yet, by title, for the spinner of the add dialog.
 */
public class ActionSpinnerAdapter extends BaseAdapter {
    public final OverviewCustomizeFragment fragment;

    public ActionSpinnerAdapter(OverviewCustomizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is whatever the array holds at call time. If the fragment swaps the array, the
        // spinner only sees it after notifyDataSetChanged.
        return fragment.availableActions.length;
    }

    @Override
    public Object getItem(int position) {
        return fragment.availableActions[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the array keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast holds because the platform dropdown item
        // layout is a single text view.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        view.setText(fragment.getActionTitleRes(fragment.availableActions[position]));
        return view;
    }
}
