/*
 * Delegates a click on the home page's widgets tab to HomeSettingsFragment.openSearchSettings with
 * the held settings activity, and returns that method's boolean as the click-handled answer.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the widgets (search bar and smartspace) page from its tab on the home page.
 */
public class WidgetsTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public WidgetsTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openSearchSettings(activity, preference);
    }
}
