/*
 * Binds a fixed set of preference widgets to a FolderIconographyFragment so that clicking any
 * preference this listener is attached to calls its updatePreferenceStates with those widgets and
 * the clicked preference.
 */
package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import projekt.launcher.views.SeekbarPreference;

/**
 * Forwards a preference click to the handler along with the preferences it updates. The
 * constructor takes colorToggle last, but updatePreferenceStates receives it sixth, before
 * the clicked preference.
 */
public final class SearchPrefClickListener implements Preference.OnPreferenceClickListener {
    /**
     * The handler and all six widgets are fixed at construction, so one listener always updates
     * the same group.
     */
    private final FolderIconographyFragment handler;
    private final SwitchPreference textSwitch;
    private final SwitchPreference tweaksSwitch;
    private final SwitchPreference colorToggle;
    private final SeekbarPreference iconSizeSeekbar;
    private final SeekbarPreference textSizeSeekbar;
    private final Preference multipleLinesPref;

    /**
     * Only stores references; nothing is read from the preferences until a click arrives.
     */
    public SearchPrefClickListener(
            FolderIconographyFragment handler,
            SwitchPreference textSwitch,
            SwitchPreference tweaksSwitch,
            SeekbarPreference iconSizeSeekbar,
            SeekbarPreference textSizeSeekbar,
            Preference multipleLinesPref,
            SwitchPreference colorToggle
    ) {
        this.handler = handler;
        this.textSwitch = textSwitch;
        this.tweaksSwitch = tweaksSwitch;
        this.iconSizeSeekbar = iconSizeSeekbar;
        this.textSizeSeekbar = textSizeSeekbar;
        this.multipleLinesPref = multipleLinesPref;
        this.colorToggle = colorToggle;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's boolean is returned unchanged; for a preference click listener, true marks
        // the click as handled.
        return handler.updatePreferenceStates(
                textSwitch,
                tweaksSwitch,
                iconSizeSeekbar,
                textSizeSeekbar,
                multipleLinesPref,
                colorToggle,
                preference
        );
    }
}
