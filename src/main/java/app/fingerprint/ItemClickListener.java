/*
 * A single-method callback that receives the adapter position of a clicked row.
 */
package app.fingerprint;

/**
 * Told the adapter position of a clicked row.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
