/*
 * Handles the smartspace switch like its dock and search counterparts, but without a preferences
 * object. The switch is set first, then SearchSettingsFragment.updateSmartspaceDependencies
 * adjusts the dock switches, the new-smartspace switch and the settings entry.
 */
package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * The smartspace switch: applies the new state, then the rules that depend on it.
 */
public class SmartspaceListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference smartspaceInDock;
    public final SwitchPreference dockSearch;
    public final SwitchPreference smartspaceNew;
    public final SwitchPreference workspaceSearch;
    public final Preference smartspaceSettings;

    public SmartspaceListener(SwitchPreference smartspaceInDock, SwitchPreference dockSearch,
                              SwitchPreference smartspaceNew, SwitchPreference workspaceSearch,
                              Preference smartspaceSettings) {
        this.smartspaceInDock = smartspaceInDock;
        this.dockSearch = dockSearch;
        this.smartspaceNew = smartspaceNew;
        this.workspaceSearch = workspaceSearch;
        this.smartspaceSettings = smartspaceSettings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        // newValue is cast to Boolean, so this listener fits only two-state preferences; the
        // update's return value is what the framework uses to accept or refuse the change.
        return SearchSettingsFragment.updateSmartspaceDependencies(smartspaceInDock, dockSearch,
                smartspaceNew, workspaceSearch, smartspaceSettings, preference);
    }
}
