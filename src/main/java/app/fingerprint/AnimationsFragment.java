/*
 * Settings page whose preferences all come from the animations_preferences XML resource. Locked
 * options are handled by BasePreferenceFragment.
 */
package app.fingerprint;

import android.os.Bundle;

import projekt.launcher.R;

/**
 * The animations page.
 */
public class AnimationsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.animations_preferences);
    }
}
