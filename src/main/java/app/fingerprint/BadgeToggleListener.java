/*
 * Change listener on the custom dot size switch. It passes the slider and the new value to
 * IconsFragment.onDotSizeToggled, and the result decides whether the preference keeps the new
 * value.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.views.SeekbarPreference;

/**
 * Lets the notification dot size be set only while the custom size switch is on.
 */
public final class BadgeToggleListener implements Preference.OnPreferenceChangeListener {
    private final SeekbarPreference dotSizePreference;

    public BadgeToggleListener(SeekbarPreference dotSizePreference) {
        this.dotSizePreference = dotSizePreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return IconsFragment.onDotSizeToggled(dotSizePreference, preference, newValue);
    }
}
