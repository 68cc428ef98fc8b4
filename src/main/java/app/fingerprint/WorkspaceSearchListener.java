package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The workspace search bar switch: applies the new state, then the rules that depend on it.
 */
public class WorkspaceSearchListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference smartspaceNew;
    public final SwitchPreference drawerSearch;
    public final SwitchPreference workspaceSearch;
    public final SwitchPreference dockSearch;
    public final Preference showWidgets;
    public final SwitchPreference smartspaceInDock;

    public WorkspaceSearchListener(SwitchPreference smartspaceNew, SwitchPreference drawerSearch,
                                   SwitchPreference workspaceSearch, SwitchPreference dockSearch,
                                   Preference showWidgets, SwitchPreference smartspaceInDock) {
        this.smartspaceNew = smartspaceNew;
        this.drawerSearch = drawerSearch;
        this.workspaceSearch = workspaceSearch;
        this.dockSearch = dockSearch;
        this.showWidgets = showWidgets;
        this.smartspaceInDock = smartspaceInDock;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        return SearchSettingsFragment.updateSmartspaceInDockDependencies(smartspaceNew,
                drawerSearch, workspaceSearch, dockSearch, showWidgets, smartspaceInDock, preference);
    }
}
