package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The drawer search bar switch: applies the new state, then enables the search bar page while
 * any search bar is on.
 */
public class DrawerSearchListener implements Preference.OnPreferenceChangeListener {
    public final Preference showWidgets;
    public final SwitchPreference workspaceSearch;
    public final SwitchPreference dockSearch;
    public final SwitchPreference smartspaceInDock;

    public DrawerSearchListener(Preference showWidgets, SwitchPreference workspaceSearch,
                                SwitchPreference dockSearch, SwitchPreference smartspaceInDock) {
        this.showWidgets = showWidgets;
        this.workspaceSearch = workspaceSearch;
        this.dockSearch = dockSearch;
        this.smartspaceInDock = smartspaceInDock;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        return SearchSettingsFragment.updateSmartspaceEnabled(showWidgets, workspaceSearch,
                dockSearch, smartspaceInDock, preference);
    }
}
