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
    public final SwitchPreference drawerSearch;
    public final SwitchPreference workspaceSearch;
    public final SwitchPreference smartspaceNew;
    public final Preference showWidgets2;
    public final SharedPreferences prefs;

    public SmartspaceInDockListener(SwitchPreference dockSearch, SwitchPreference drawerSearch,
                                    SwitchPreference workspaceSearch, SwitchPreference smartspaceNew,
                                    Preference showWidgets2, SharedPreferences prefs) {
        this.dockSearch = dockSearch;
        this.drawerSearch = drawerSearch;
        this.workspaceSearch = workspaceSearch;
        this.smartspaceNew = smartspaceNew;
        this.showWidgets2 = showWidgets2;
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        return SearchSettingsFragment.updateSearchBarDependencies(dockSearch, drawerSearch,
                workspaceSearch, smartspaceNew, showWidgets2, prefs, preference);
    }
}
