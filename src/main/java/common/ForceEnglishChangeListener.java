/*
 * Forwards changes of the force-English switch to InterfaceFragment.onForceEnglishChanged,
 * together with the switch and the settings activity that handling needs. That method's boolean is
 * returned as the answer on whether the change is accepted.
 */
package common;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * Stores the force-English switch and restarts the launcher.
 */
public class ForceEnglishChangeListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference forceEnglishPref;
    public final SettingsActivity activity;

    public ForceEnglishChangeListener(SwitchPreference forceEnglishPref, SettingsActivity activity) {
        this.forceEnglishPref = forceEnglishPref;
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return InterfaceFragment.onForceEnglishChanged(forceEnglishPref, activity, preference, newValue);
    }
}
