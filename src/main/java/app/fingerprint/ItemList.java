/*
 * Collects items in insertion order in a public list together with a column count; setSpanCount
 * stores any value unchecked.
 */
package app.fingerprint;

import java.util.ArrayList;
import java.util.List;

/**
 * Items laid out in a grid of spanCount columns.
 */
public class ItemList {
    public final List<Object> items = new ArrayList<>();
    public int spanCount;

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void addItem(Object item) {
        items.add(item);
    }
}
