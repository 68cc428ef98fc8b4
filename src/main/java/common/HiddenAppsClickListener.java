/*
 * Holds the settings activity so that a click can pass it, with the clicked preference, to
 * InterfaceFragment.openHiddenAppsPreferences, whose boolean is returned as the click-handled
 * answer.
 */
package common;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * Opens the hidden apps page from the interface page.
 */
public class HiddenAppsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public HiddenAppsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return InterfaceFragment.openHiddenAppsPreferences(activity, preference);
    }
}
