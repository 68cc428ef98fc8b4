/*
 * Fills the debugging settings screen from the debugging_preferences XML when the preference
 * framework asks for it.
 */
package app.fingerprint;

import android.os.Bundle;

import projekt.launcher.R;

/**
 * The debugging page.
 */
public class DebuggingFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.debugging_preferences);
    }
}
