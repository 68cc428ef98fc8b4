/*
 * Bundles the app drawer page's related preferences so that one change listener can run
 * AppDrawerIconographyFragment.updateDependencies over all of them. On each change it first sets
 * the switch's checked state, then passes every held preference plus the changed one to the
 * fragment, which decides which of them are enabled.
 */
package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import projekt.launcher.views.SeekbarPreference;

/**
 * Re-applies the app drawer page's enable rules when its custom switch changes.
 */
public final class UpdateDependenciesListener implements Preference.OnPreferenceChangeListener {
    private final AppDrawerIconographyFragment fragment;
    private final SwitchPreference labelPref;
    private final SwitchPreference customColorEnablePref;
    private final SeekbarPreference customSizePref;
    private final SeekbarPreference customTextSizePref;
    private final Preference multiLineTextPref;
    private final SwitchPreference customTextColorEnablePref;

    public UpdateDependenciesListener(AppDrawerIconographyFragment fragment, SwitchPreference labelPref,
            SwitchPreference customColorEnablePref, SeekbarPreference customSizePref,
            SeekbarPreference customTextSizePref, Preference multiLineTextPref,
            SwitchPreference customTextColorEnablePref) {
        this.fragment = fragment;
        this.labelPref = labelPref;
        this.customColorEnablePref = customColorEnablePref;
        this.customSizePref = customSizePref;
        this.customTextSizePref = customTextSizePref;
        this.multiLineTextPref = multiLineTextPref;
        this.customTextColorEnablePref = customTextColorEnablePref;
    }

    /** The switch takes its new state first, since the rules read it; the change is accepted. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, as a two-state preference delivers it; any other value
        // throws a ClassCastException here, before the rules run.
        customColorEnablePref.setChecked((Boolean) newValue);
        fragment.updateDependencies(labelPref, customColorEnablePref, customSizePref, customTextSizePref,
                multiLineTextPref, customTextColorEnablePref, preference);
        // Always true, so the framework accepts the new value whatever updateDependencies did.
        return true;
    }
}
