package app.fingerprint;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Insertion order is kept, and adding an item that is already present changes nothing.
 */
public final class ItemRegistry {
    public final Set<SelectableItem> items;

    public ItemRegistry() {
        this.items = new LinkedHashSet<>();
    }

    /**
     * Each accessor locks on this registry.
     */
    public synchronized boolean contains(SelectableItem selectableItem) {
        return this.items.contains(selectableItem);
    }

    public synchronized void remove(SelectableItem selectableItem) {
        this.items.remove(selectableItem);
    }

    public synchronized void add(SelectableItem selectableItem) {
        this.items.add(selectableItem);
    }
}
