/*
 * When a seekbar changes, the stored preference still holds the old value, so the changed size
 * comes from newValue and the other size from the stored prefs. For example, moving columns to 5
 * with 6 rows stored calls setGridSize(6, 5). Any key other than the columns key is treated as
 * rows.
 */
package app.fingerprint;

import androidx.preference.Preference;

/**
 * Redraws the desktop preview when its column or row seekbar changes; the other size is the stored
 * one.
 */
public class DesktopGridListener implements Preference.OnPreferenceChangeListener {
    public final GridPreferencesFragment fragment;

    public DesktopGridListener(GridPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean columnsChanged = "pref_desktop_columns".equals(preference.getKey());
        int columns = columnsChanged ? (int) newValue
                : fragment.prefs.getInt("pref_desktop_columns", fragment.defaultColumns);
        int rows = columnsChanged ? fragment.prefs.getInt("pref_desktop_rows", fragment.defaultRows)
                : (int) newValue;
        fragment.desktopPreview.setGridSize(rows, columns);
        // Returning true lets the preference store the new value.
        return true;
    }
}
