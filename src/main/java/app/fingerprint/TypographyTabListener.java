/*
 * Delegates a click on the home page's typography tab to HomeSettingsFragment.openTypography with
 * the held settings activity, and returns that method's boolean as the answer on whether the click
 * was handled.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the typography page from its tab on the home page.
 */
public class TypographyTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public TypographyTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openTypography(activity, preference);
    }
}
