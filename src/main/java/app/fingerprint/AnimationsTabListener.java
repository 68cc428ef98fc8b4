/*
 * Click listener for the animations tab. It hands the click, along with the settings activity it
 * was built with, to HomeSettingsFragment.openAnimations.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the animations page from its tab on the home page.
 */
public class AnimationsTabListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public AnimationsTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The preference treats the returned flag as whether the click was handled.
        return HomeSettingsFragment.openAnimations(activity, preference);
    }
}
