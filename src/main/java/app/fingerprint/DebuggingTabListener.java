/*
 * Forwards a click on the debugging tab to HomeSettingsFragment.openDebugging with the activity,
 * returning its result as the click-handled flag.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the debugging page from its tab on the home page.
 */
public class DebuggingTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public DebuggingTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openDebugging(activity, preference);
    }
}
