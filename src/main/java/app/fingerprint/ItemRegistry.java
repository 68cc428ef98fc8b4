/*
 * Holds okhttp Route objects in an insertion-ordered set without duplicates; every method locks
 * the registry so calls from several threads do not interleave.
 */
package app.fingerprint;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

public final class ItemRegistry {
    public final Set<Route> routes;

    public ItemRegistry() {
        this.routes = new LinkedHashSet<>();
    }

    public synchronized boolean contains(Route route) {
        return this.routes.contains(route);
    }

    public synchronized void remove(Route route) {
        this.routes.remove(route);
    }

    public synchronized void add(Route route) {
        this.routes.add(route);
    }
}
