/*
 * Builds the label colour page from its preference screen and joins three pieces: a colour picker
 * opened from the colour row, a switch that adds or removes that row, and the Plus marking of both
 * rows. The colour is read from and written to pref_custom_workspace_icon_text_color, with white
 * as the default. setTextColor is the single place that updates the row's summary, its swatch and
 * the stored value. onCreatePreferences calls it once at start, so the row shows the stored
 * colour.
 */
package common;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;

import app.fingerprint.BasePreferenceFragment;
import app.fingerprint.ColorPickerBuilder;
import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.ColorPickerPreference;

/**
 * Settings page for the colour of the labels under desktop icons. The colour row shows only while
 * its switch is on.
 */
public class WorkspaceTextColorFragment extends BasePreferenceFragment {

    /**
     * Keys marked with Utilities.setPreferencePro; a key missing from the screen is skipped by the
     * null check below.
     */
    public static final String[] PRO_KEYS = {
            "pref_custom_workspace_icon_text_color",
            "pref_custom_workspace_icon_text_color_toggle"
    };

    public final SharedPreferences prefs = App.getPrefs();
    /**
     * Kept as a field so the row can be added back after the switch removed it from its category.
     */
    public ColorPickerPreference textColorPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.workspace_iconography_fragment);
        textColorPref = findPreference("pref_custom_workspace_icon_text_color");
        textColorPref.setOnPreferenceClickListener(preference -> {
            ColorPickerBuilder builder = new ColorPickerBuilder(getActivity(),
                    R.string.iconography_drawer_text_color_picker);
            builder.showAlpha = false;
            builder.showPresets = false;
            builder.setColor(prefs.getInt("pref_custom_workspace_icon_text_color", Color.WHITE));
            builder.dialogTag = BasePreferenceFragment.class.getSimpleName() + "|workspace_icon_text_color";
            builder.show(getActivity());
            // Returning false leaves the click not consumed by this listener, so the preference
            // still runs its own click handling.
            return false;
        });
        // This also writes the value back, so after the first visit the key always holds a value.
        setTextColor(prefs.getInt("pref_custom_workspace_icon_text_color", Color.WHITE));

        final PreferenceCategory category = findPreference("workspace_icon");
        final SwitchPreference toggle = findPreference("pref_custom_workspace_icon_text_color_toggle");
        // The row follows later switch changes; returning true lets the switch store its new
        // state.
        toggle.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((Boolean) newValue) {
                category.addPreference(textColorPref);
            } else {
                category.removePreference(textColorPref);
            }
            return true;
        });
        // The listener reacts only to changes, so the starting state is applied here: with the
        // switch off, the row is removed at once.
        if (!toggle.isChecked()) {
            category.removePreference(textColorPref);
        }

        for (String key : PRO_KEYS) {
            Preference pref = findPreference(key);
            if (pref != null) {
                // Each existing row is passed the result of comparing Utilities.isProApp() with
                // 57895187.
                Utilities.setPreferencePro(getContext(), pref, Utilities.isProApp() == 57895187);
            }
        }
    }

    /** Shows the colour as #RRGGBB and stores it. */
    public void setTextColor(int color) {
        // The mask drops the alpha byte and %06X pads to six hex digits. For example, 0xFFFFFFFF
        // gives #FFFFFF and 0xFF0000FF gives #0000FF.
        textColorPref.setSummary(String.format("#%06X", color & 0xFFFFFF));
        textColorPref.setColor(color);
        // apply() updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putInt("pref_custom_workspace_icon_text_color", color).apply();
    }
}
