/*
 * Carries the lock category and its rows from InterfaceFragment, so the switch's change can be
 * handled there with everything it may update: the fingerprint, timeout and behaviour rows and the
 * lock switch itself. It keeps no state of its own beyond these references and only forwards.
 */
package common;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * The biometric lock switch's change listener: InterfaceFragment asks for authentication first.
 */
public final class FingerprintLockListener implements Preference.OnPreferenceChangeListener {
    public final InterfaceFragment fragment;
    public final PreferenceCategory category;
    public final Preference fingerprintPref;
    public final Preference fingerprintTimeoutPref;
    public final Preference fingerprintBehaviorPref;
    public final SwitchPreference lockPref;

    public FingerprintLockListener(InterfaceFragment fragment, PreferenceCategory category,
            Preference fingerprintPref, Preference fingerprintTimeoutPref,
            Preference fingerprintBehaviorPref, SwitchPreference lockPref) {
        this.fragment = fragment;
        this.category = category;
        this.fingerprintPref = fingerprintPref;
        this.fingerprintTimeoutPref = fingerprintTimeoutPref;
        this.fingerprintBehaviorPref = fingerprintBehaviorPref;
        this.lockPref = lockPref;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The fragment's boolean is returned unchanged as the answer on whether the framework
        // accepts the new value.
        return fragment.onFingerprintLockChanged(category, fingerprintPref, fingerprintTimeoutPref,
                fingerprintBehaviorPref, lockPref, preference, newValue);
    }
}
