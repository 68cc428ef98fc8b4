/*
 * Settings page built entirely from the badge_preferences XML. It inherits the locked-dialog
 * handling of BasePreferenceFragment.
 */
package app.fingerprint;

import android.os.Bundle;

import projekt.launcher.R;

/**
 * Asks for notification access, which notification dots need, and links to the system page
 * that grants it.
 */
public class BadgeFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.badge_preferences);
    }
}
