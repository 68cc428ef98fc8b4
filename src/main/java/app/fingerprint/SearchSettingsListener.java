package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The dock search bar switch: applies the new state, then the rules that depend on it.
 */
public class SearchSettingsListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference drawerSearch;
    public final SwitchPreference dockSearch;
    public final SwitchPreference smartspaceNew;
    public final SwitchPreference workspaceSearch;
    public final Preference showWidgets;
    public final SwitchPreference smartspaceInDock;

    public SearchSettingsListener(SwitchPreference drawerSearch, SwitchPreference dockSearch,
                                  SwitchPreference smartspaceNew, SwitchPreference workspaceSearch,
                                  Preference showWidgets, SwitchPreference smartspaceInDock) {
        this.drawerSearch = drawerSearch;
        this.dockSearch = dockSearch;
        this.smartspaceNew = smartspaceNew;
        this.workspaceSearch = workspaceSearch;
        this.showWidgets = showWidgets;
        this.smartspaceInDock = smartspaceInDock;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        return SearchSettingsFragment.updateDrawerDependencies(drawerSearch, dockSearch,
                smartspaceNew, workspaceSearch, showWidgets, smartspaceInDock, preference);
    }
}
