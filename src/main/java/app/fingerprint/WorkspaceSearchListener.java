/*
 * Holds the widgets page's search bar and smartspace switches and the QSB settings row. A change
 * to the workspace search switch then runs
 * SearchSettingsFragment.updateWorkspaceSearchDependencies over all of them. The listener must be
 * attached to a two-state preference, because the changed preference is cast to one.
 */
package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The workspace search bar switch: applies the new state, then the rules that depend on it.
 */
public class WorkspaceSearchListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference smartspaceNew;
    public final SwitchPreference smartspaceInDock;
    public final SwitchPreference workspaceSearch;
    public final SwitchPreference dockSearch;
    public final Preference qsbSettings;
    public final SwitchPreference drawerSearch;

    public WorkspaceSearchListener(SwitchPreference smartspaceNew, SwitchPreference smartspaceInDock,
                                   SwitchPreference workspaceSearch, SwitchPreference dockSearch,
                                   Preference qsbSettings, SwitchPreference drawerSearch) {
        this.smartspaceNew = smartspaceNew;
        this.smartspaceInDock = smartspaceInDock;
        this.workspaceSearch = workspaceSearch;
        this.dockSearch = dockSearch;
        this.qsbSettings = qsbSettings;
        this.drawerSearch = drawerSearch;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        // The switch is set before this call, so the rules read its new state. The rules' boolean
        // is returned as the answer on whether the change is accepted.
        return SearchSettingsFragment.updateWorkspaceSearchDependencies(smartspaceNew,
                smartspaceInDock, workspaceSearch, dockSearch, qsbSettings, drawerSearch, preference);
    }
}
