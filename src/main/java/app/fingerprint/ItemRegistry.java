package app.fingerprint;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

/**
 * Insertion order is kept, and adding an item that is already present changes nothing.
 */
public final class ItemRegistry {
    public final Set<Route> items;

    public ItemRegistry() {
        this.items = new LinkedHashSet<>();
    }

    /**
     * Each accessor locks on this registry.
     */
    public synchronized boolean contains(Route selectableItem) {
        return this.items.contains(selectableItem);
    }

    public synchronized void remove(Route selectableItem) {
        this.items.remove(selectableItem);
    }

    public synchronized void add(Route selectableItem) {
        this.items.add(selectableItem);
    }
}
