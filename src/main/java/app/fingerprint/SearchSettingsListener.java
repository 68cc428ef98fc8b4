/*
 * Handles the dock search switch. It first sets the switch to the new value itself, then lets
 * SearchSettingsFragment.updateDockSearchDependencies adjust the linked switches and the search
 * bar settings entry.
 */
package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The dock search bar switch: applies the new state, then the rules that depend on it.
 */
public class SearchSettingsListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference smartspaceInDock;
    public final SwitchPreference dockSearch;
    public final SwitchPreference smartspaceNew;
    public final SwitchPreference workspaceSearch;
    public final Preference qsbSettings;
    public final SwitchPreference drawerSearch;

    public SearchSettingsListener(SwitchPreference smartspaceInDock, SwitchPreference dockSearch,
                                  SwitchPreference smartspaceNew, SwitchPreference workspaceSearch,
                                  Preference qsbSettings, SwitchPreference drawerSearch) {
        this.smartspaceInDock = smartspaceInDock;
        this.dockSearch = dockSearch;
        this.smartspaceNew = smartspaceNew;
        this.workspaceSearch = workspaceSearch;
        this.qsbSettings = qsbSettings;
        this.drawerSearch = drawerSearch;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        // The switch is checked before the update runs, so the dependency rules see the new state;
        // newValue must be a Boolean, as switch preferences send. The returned flag tells the
        // framework whether to keep and save the value (true) or reject it (false).
        return SearchSettingsFragment.updateDockSearchDependencies(smartspaceInDock, dockSearch,
                smartspaceNew, workspaceSearch, qsbSettings, drawerSearch, preference);
    }
}
