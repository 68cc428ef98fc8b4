/*
 * Pairs a RecyclerView view holder with four public, mutable edge coordinates that the constructor
 * sets.
 */
package app.fingerprint;

import androidx.recyclerview.widget.RecyclerView;

public class ItemBoundsInfo {
    public RecyclerView.ViewHolder holder;
    public int left, top, right, bottom;

    public ItemBoundsInfo(RecyclerView.ViewHolder holder, int left, int top, int right, int bottom) {
        this.holder = holder;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
