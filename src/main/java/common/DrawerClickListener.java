/*
 * Holds the settings activity so that a click can pass it, with the clicked preference, to
 * InterfaceFragment.openDrawerPreferences. That method's boolean is returned as the answer on
 * whether the click was handled.
 */
package common;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * Opens the app drawer page from the interface page.
 */
public class DrawerClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public DrawerClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return InterfaceFragment.openDrawerPreferences(activity, preference);
    }
}
