/*
 * Keeps a set of hidden app components, filled from CustomAppFilter.getHiddenApps once on
 * construction and again whenever reload is called.
 */
package app.fingerprint;

import java.util.HashSet;
import java.util.Set;

import projekt.launcher.utils.CustomAppFilter;

/**
 * The apps hidden from the drawer, as the flattened components the app filter stores, for the
 * checks of the hidden-apps list.
 */
public class HiddenAppsProvider {
    public final Set<String> hiddenComponents = new HashSet<>();

    public HiddenAppsProvider() {
        reload();
    }

    /**
     * Reads the hidden apps again.
     */
    public void reload() {
        // Clearing first makes the set an exact copy of the filter's current list, so apps
        // unhidden since the last read drop out.
        hiddenComponents.clear();
        hiddenComponents.addAll(CustomAppFilter.getHiddenApps());
    }
}
