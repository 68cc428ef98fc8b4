package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The smartspace switch: applies the new state, then the rules that depend on it.
 */
public class SmartspaceListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference drawerSearch;
    public final SwitchPreference dockSearch;
    public final SwitchPreference smartspaceNew;
    public final SwitchPreference workspaceSearch;
    public final Preference showWidgets2;

    public SmartspaceListener(SwitchPreference drawerSearch, SwitchPreference dockSearch,
                              SwitchPreference smartspaceNew, SwitchPreference workspaceSearch,
                              Preference showWidgets2) {
        this.drawerSearch = drawerSearch;
        this.dockSearch = dockSearch;
        this.smartspaceNew = smartspaceNew;
        this.workspaceSearch = workspaceSearch;
        this.showWidgets2 = showWidgets2;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        return SearchSettingsFragment.updateDockDependencies(drawerSearch, dockSearch,
                smartspaceNew, workspaceSearch, showWidgets2, preference);
    }
}
