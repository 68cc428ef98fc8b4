package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import projekt.launcher.views.SeekbarPreference;

/**
 * Forwards a preference click to the handler along with the preferences it updates. The
 * constructor takes textShadowSwitch last, but updatePreferenceStates receives it sixth, before
 * the clicked preference.
 */
public final class SearchPrefClickListener implements Preference.OnPreferenceClickListener {
    private final FolderIconographyFragment handler;
    private final SwitchPreference eventsSwitch;
    private final SwitchPreference weatherSwitch;
    private final SwitchPreference textShadowSwitch;
    private final SeekbarPreference elevationSeekBar;
    private final SeekbarPreference heightSeekBar;
    private final Preference calendarPref;

    public SearchPrefClickListener(
            FolderIconographyFragment handler,
            SwitchPreference eventsSwitch,
            SwitchPreference weatherSwitch,
            SeekbarPreference elevationSeekBar,
            SeekbarPreference heightSeekBar,
            Preference calendarPref,
            SwitchPreference textShadowSwitch
    ) {
        this.handler = handler;
        this.eventsSwitch = eventsSwitch;
        this.weatherSwitch = weatherSwitch;
        this.elevationSeekBar = elevationSeekBar;
        this.heightSeekBar = heightSeekBar;
        this.calendarPref = calendarPref;
        this.textShadowSwitch = textShadowSwitch;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's result is returned as is. True tells the preference framework the click
        // was handled.
        return handler.updatePreferenceStates(
                eventsSwitch,
                weatherSwitch,
                elevationSeekBar,
                heightSeekBar,
                calendarPref,
                textShadowSwitch,
                preference
        );
    }
}
