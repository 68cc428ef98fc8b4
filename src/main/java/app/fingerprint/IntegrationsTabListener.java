/*
 * Routes a click on the integrations tab to HomeSettingsFragment.openIntegrations with the held
 * activity and the clicked preference, and reports that method's result as whether the click was
 * handled.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the integrations page from its tab on the home page.
 */
public class IntegrationsTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public IntegrationsTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openIntegrations(activity, preference);
    }
}
