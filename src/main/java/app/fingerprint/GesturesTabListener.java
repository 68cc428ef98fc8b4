/*
 * When the home page's gestures tab is clicked, calls HomeSettingsFragment.openGestures with the
 * settings activity. Its answer is returned as whether the click was handled.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the gestures page from its tab on the home page.
 */
public class GesturesTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public GesturesTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.openGestures(activity, preference);
    }
}
