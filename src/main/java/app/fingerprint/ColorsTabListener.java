/*
 * Forwards a click on the colors tab to HomeSettingsFragment.openColors with the activity,
 * returning its result as the click-handled flag.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the colors page from its tab on the home page.
 */
public class ColorsTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public ColorsTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openColors(activity, preference);
    }
}
