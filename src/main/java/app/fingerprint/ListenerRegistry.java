/*
 * Keeps listener groups by string key; releaseAll releases every group, then empties the map.
 */
package app.fingerprint;

import java.util.HashMap;

public class ListenerRegistry {
    public final HashMap<String, ListenerGroup> entries = new HashMap<>();

    public final void releaseAll() {
        for (ListenerGroup group : this.entries.values()) {
            group.releaseAll();
        }
        this.entries.clear();
    }
}
