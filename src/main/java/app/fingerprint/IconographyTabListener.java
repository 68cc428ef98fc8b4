/*
 * Routes a click on the iconography tab to HomeSettingsFragment.openIcons with the held activity
 * and the clicked preference, and reports openIcons' result as whether the click was handled.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the iconography page from its tab on the home page.
 */
public class IconographyTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public IconographyTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openIcons(activity, preference);
    }
}
