/*
 * Holds the settings activity so that a click can pass it, with the clicked preference, to
 * InterfaceFragment.openRecentsPreferences, whose boolean is returned as the click-handled answer.
 */
package common;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * Opens the overview actions page from the interface page.
 */
public class RecentsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public RecentsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return InterfaceFragment.openRecentsPreferences(activity, preference);
    }
}
