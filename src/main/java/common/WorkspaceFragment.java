/*
 * Fills the desktop settings page from the interface_desktop_prefs screen when the preference
 * fragment builds its preferences.
 */
package common;

import android.os.Bundle;

import app.fingerprint.BasePreferenceFragment;

import projekt.launcher.R;

/**
 * The desktop page of the interface settings.
 */
public class WorkspaceFragment extends BasePreferenceFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.interface_desktop_prefs);
    }
}
