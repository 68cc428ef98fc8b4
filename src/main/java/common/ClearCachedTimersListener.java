/*
 * Forwards lock timeout changes to InterfaceFragment.onLockTimeoutChanged and returns its boolean
 * as the accept answer. It holds no state, so the one shared instance in listener can serve every
 * preference.
 */
package common;

import androidx.preference.Preference;

import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * The lock timeout's change listener: a new timeout drops the cached unlocks and pending timers.
 */
public final class ClearCachedTimersListener implements Preference.OnPreferenceChangeListener {
    public static final ClearCachedTimersListener listener = new ClearCachedTimersListener();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return InterfaceFragment.onLockTimeoutChanged(preference, newValue);
    }
}
