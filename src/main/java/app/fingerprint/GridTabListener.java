/*
 * Routes a click on the grid tab of the settings home page to HomeSettingsFragment.openGrid with
 * the held activity and the clicked preference, and reports openGrid's result as whether the click
 * was handled.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the grid page from its tab on the home page.
 */
public class GridTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public GridTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openGrid(activity, preference);
    }
}
