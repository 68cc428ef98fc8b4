/*
 * Keeps the search bar settings page enabled while at least one of the workspace, dock or drawer
 * search switches is on. It checks that each time the drawer switch changes.
 */
package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The drawer search bar switch: applies the new state, then enables the search bar page while
 * any search bar is on.
 */
public class DrawerSearchListener implements Preference.OnPreferenceChangeListener {
    public final Preference qsbSettings;
    public final SwitchPreference workspaceSearch;
    public final SwitchPreference dockSearch;
    public final SwitchPreference drawerSearch;

    public DrawerSearchListener(Preference qsbSettings, SwitchPreference workspaceSearch,
                                SwitchPreference dockSearch, SwitchPreference drawerSearch) {
        this.qsbSettings = qsbSettings;
        this.workspaceSearch = workspaceSearch;
        this.dockSearch = dockSearch;
        this.drawerSearch = drawerSearch;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        // The switch already shows its new state when updateQsbSettingsEnabled weighs it with the
        // other two switches. That method's result is returned, so it also decides whether the
        // preference keeps the change.
        return SearchSettingsFragment.updateQsbSettingsEnabled(qsbSettings, workspaceSearch,
                dockSearch, drawerSearch, preference);
    }
}
