/*
 * Handles the switch that puts the smartspace in the dock. It sets the switch to the new value and
 * hands the linked switches, the smartspace settings entry and the shared preferences to
 * SearchSettingsFragment.updateSmartspaceInDockDependencies.
 */
package app.fingerprint;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The smartspace-in-dock switch: applies the new state, then the rules that depend on it.
 */
public class SmartspaceInDockListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference dockSearch;
    public final SwitchPreference smartspaceInDock;
    public final SwitchPreference workspaceSearch;
    public final SwitchPreference smartspaceNew;
    public final Preference smartspaceSettings;
    public final SharedPreferences prefs;

    public SmartspaceInDockListener(SwitchPreference dockSearch, SwitchPreference smartspaceInDock,
                                    SwitchPreference workspaceSearch, SwitchPreference smartspaceNew,
                                    Preference smartspaceSettings, SharedPreferences prefs) {
        this.dockSearch = dockSearch;
        this.smartspaceInDock = smartspaceInDock;
        this.workspaceSearch = workspaceSearch;
        this.smartspaceNew = smartspaceNew;
        this.smartspaceSettings = smartspaceSettings;
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        // The switch already shows the new state when the update runs, so rules that read it see
        // the change. A true return lets the preference persist newValue; false turns it away.
        return SearchSettingsFragment.updateSmartspaceInDockDependencies(dockSearch, smartspaceInDock,
                workspaceSearch, smartspaceNew, smartspaceSettings, prefs, preference);
    }
}
