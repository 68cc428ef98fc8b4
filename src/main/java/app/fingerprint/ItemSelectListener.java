/*
 * Callback receiving a selected list item's holder, view, position and text, returning a boolean.
 */
package app.fingerprint;

import android.view.View;

public interface ItemSelectListener {
    boolean onSelect(ListItemHolder listItemHolder, View view, int position, CharSequence currentItem);
}
