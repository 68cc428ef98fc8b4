/*
 * Routes a click on the pages tab to HomeSettingsFragment.openInterface with the held activity and
 * the clicked preference, and reports that method's result as whether the click was handled.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the interface page from the pages tab on the home page.
 */
public class PagesTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public PagesTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openInterface(activity, preference);
    }
}
