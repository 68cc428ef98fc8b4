/*
 * When the hotseat column preference changes, resizes the fragment's dock preview to one row of
 * the new column count and accepts the change.
 */
package app.fingerprint;

import androidx.preference.Preference;

/**
 * Redraws the dock preview, one row, with the new hotseat column count.
 */
public class HotseatColumnsListener implements Preference.OnPreferenceChangeListener {
    public final GridPreferencesFragment fragment;

    public HotseatColumnsListener(GridPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast expects the preference to deliver an Integer; returning true lets the new value
        // be saved.
        fragment.dockPreview.setGridSize(1, (int) newValue);
        return true;
    }
}
