/*
 * Forwards page indicator mode changes, together with the style list to enable or disable, to
 * InterfaceFragment.onIndicatorModeChanged. Its boolean is returned as the answer on whether the
 * change is accepted.
 */
package common;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * Enables the page indicator style list unless the new mode is "hidden".
 */
public class IndicatorModeListener implements Preference.OnPreferenceChangeListener {
    public final ListPreference indicatorStyle;

    public IndicatorModeListener(ListPreference indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return InterfaceFragment.onIndicatorModeChanged(indicatorStyle, preference, newValue);
    }
}
