/*
 * Pairs the moving seekbar's new value with the other grid size read from preferences, so the
 * drawer preview shows the grid as it will look once the change is stored.
 */
package app.fingerprint;

import androidx.preference.Preference;

/**
 * Redraws the drawer preview when its column or row seekbar changes; the other size is the stored
 * one.
 */
public class DrawerGridListener implements Preference.OnPreferenceChangeListener {
    public final GridPreferencesFragment fragment;

    public DrawerGridListener(GridPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The change listener runs before the new value is saved, so prefs still hold the old
        // value of the changing key; only the other key is read from them. Example: columns moved
        // to 5 with 4 rows stored gives setGridSize(4, 5).
        boolean columnsChanged = "pref_drawer_columns".equals(preference.getKey());
        int columns = columnsChanged ? (int) newValue
                : fragment.prefs.getInt("pref_drawer_columns", fragment.defaultColumns);
        int rows = columnsChanged ? fragment.prefs.getInt("pref_drawer_rows", fragment.defaultRows)
                : (int) newValue;
        fragment.drawerPreview.setGridSize(rows, columns);
        // Returning true lets the seekbar store its new value.
        return true;
    }
}
