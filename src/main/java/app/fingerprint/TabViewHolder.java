/*
 * Adds nothing to RecyclerView.ViewHolder; it only wraps the row view it is given.
 */
package app.fingerprint;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the drawer tabs list.
 */
public class TabViewHolder extends RecyclerView.ViewHolder {
    public TabViewHolder(View itemView) {
        super(itemView);
    }
}
