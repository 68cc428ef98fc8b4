/*
 * An immutable list entry that reserves size units of space, fixed at construction.
 */
package app.fingerprint;

/**
 * Empty space of the given size in an ItemList.
 */
public class SpacerItem {
    public final int size;

    public SpacerItem(int size) {
        this.size = size;
    }
}
