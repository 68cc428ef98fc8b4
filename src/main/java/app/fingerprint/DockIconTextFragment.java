/*
 * Builds the dock icon text settings screen from an XML resource and fills its rows from the
 * app-wide preferences. It wires listeners so that switches enable, disable, show or hide the rows
 * that depend on them. "pref_enable_custom_dock_icon_text_color" gates every row, and
 * "pref_enable_dock_icon_text" also gates the text-specific rows. The color row opens a picker
 * dialog, and setTextColor shows a color on that row and stores it. onCreatePreferences must run
 * first, because setTextColor and updateDependentPrefs use the textColorPref it assigns.
 */
package app.fingerprint;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.ColorPickerPreference;
import projekt.launcher.views.SeekbarPreference;

public class DockIconTextFragment extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Taken once when the fragment is constructed; the same store supplies every default read here
     * and receives the color written by setTextColor.
     */
    public final SharedPreferences prefs = App.getPrefs();
    public ColorPickerPreference textColorPref;

    /**
     * Each key found on the inflated screen is passed to Utilities.setPreferencePro at the end of
     * onCreatePreferences; keys with no matching row are skipped.
     */
    public static final String[] DOCK_ICON_TEXT_KEYS = {
            "pref_enable_dock_icon_text",
            "pref_custom_dock_icon_text_size",
            "pref_custom_dock_icon_text_color",
            "pref_custom_dock_icon_text_color_toggle",
            "pref_enable_icon_text_shadow_dock"
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.dock_iconography_fragment);
        textColorPref = (ColorPickerPreference) findPreference("pref_custom_dock_icon_text_color");
        // Opens a picker seeded with the stored color, or opaque white 0xffffffff if none is
        // stored, with presets and alpha hidden; returning false reports the click as not handled.
        textColorPref.setOnPreferenceClickListener(preference -> {
            ColorPickerBuilder builder = new ColorPickerBuilder(getContext(),
                    R.string.iconography_drawer_text_color_picker);
            builder.titleRes = R.string.iconography_drawer_text_color_picker;
            builder.showPresets = false;
            builder.setColor(prefs.getInt("pref_custom_dock_icon_text_color", 0xffffffff));
            builder.showAlpha = false;
            builder.dialogTag = BasePreferenceFragment.class.getSimpleName() + "|dock_icon_text_color";
            builder.show(getActivity());
            return false;
        });
        // Shows the stored color on the row at startup; this also writes the same value back to
        // the store.
        setTextColor(prefs.getInt("pref_custom_dock_icon_text_color", 0xffffffff));

        PreferenceCategory category = (PreferenceCategory) findPreference("dock_icon");
        SwitchPreference colorTogglePref = (SwitchPreference) findPreference("pref_custom_dock_icon_text_color_toggle");

        // Remove the color option for the dock if toggled off
        colorTogglePref.setOnPreferenceChangeListener((preference, newValue) -> {
            // Reads newValue because the switch has not saved it yet; returning true lets it save.
            // Re-adding the row also re-enables it, so it does not reappear greyed out.
            if ((Boolean) newValue) {
                category.addPreference(textColorPref);
                textColorPref.setEnabled(true);
            } else {
                category.removePreference(textColorPref);
            }
            return true;
        });
        // Initial visibility follows the stored toggle, which defaults to off, so by default the
        // color row is removed from the category.
        if (prefs.getBoolean("pref_custom_dock_icon_text_color_toggle", false)) {
            category.addPreference(textColorPref);
        } else {
            category.removePreference(textColorPref);
        }

        SeekbarPreference dockIconSizePref = (SeekbarPreference) findPreference("pref_custom_dock_icon_size");
        // Stored icon size, defaulting to 100 when unset.
        dockIconSizePref.setValue(prefs.getInt("pref_custom_dock_icon_size", 100));

        SeekbarPreference textSizePref = (SeekbarPreference) findPreference("pref_custom_dock_icon_text_size");
        // Stored text size, defaulting to 12 when unset.
        textSizePref.setValue(prefs.getInt("pref_custom_dock_icon_text_size", 12));

        SwitchPreference textShadowPref = (SwitchPreference) findPreference("pref_enable_icon_text_shadow_dock");
        SwitchPreference enableTextPref = (SwitchPreference) findPreference("pref_enable_dock_icon_text");
        // Copies the text switch's checked state onto every text-specific row; returning false
        // leaves the click to the default handling.
        enableTextPref.setOnPreferenceClickListener(p -> {
            textColorPref.setEnabled(enableTextPref.isChecked());
            textSizePref.setEnabled(enableTextPref.isChecked());
            textShadowPref.setEnabled(enableTextPref.isChecked());
            colorTogglePref.setEnabled(enableTextPref.isChecked());
            if (textColorPref != null)
                textColorPref.setEnabled(enableTextPref.isChecked());
            return false;
        });

        // Respect the enable/disable toggle for custom dock icon text
        SwitchPreference customIconTextToggle = (SwitchPreference) findPreference("pref_enable_custom_dock_icon_text_color");
        // The work is delegated to updateDependentPrefs, whose false result leaves the click to
        // the default handling.
        customIconTextToggle.setOnPreferenceClickListener(preference -> updateDependentPrefs(
                enableTextPref, customIconTextToggle, textSizePref, dockIconSizePref,
                    textShadowPref, colorTogglePref, preference));
        // Sets the initial enabled states with the same rules as updateDependentPrefs. For
        // example, with the custom toggle on and text off, the text switch and icon size stay
        // enabled, and size, shadow and both color rows are disabled.
        textColorPref.setEnabled(enableTextPref.isChecked() && customIconTextToggle.isChecked());
        textSizePref.setEnabled(enableTextPref.isChecked() && customIconTextToggle.isChecked());
        enableTextPref.setEnabled(customIconTextToggle.isChecked());
        dockIconSizePref.setEnabled(customIconTextToggle.isChecked());
        textShadowPref.setEnabled(enableTextPref.isChecked() && customIconTextToggle.isChecked());
        colorTogglePref.setEnabled(customIconTextToggle.isChecked() && enableTextPref.isChecked());
        if (textColorPref != null)
            textColorPref.setEnabled(customIconTextToggle.isChecked() &&
                    enableTextPref.isChecked());

        // Every later change in the shared store calls onSharedPreferenceChanged on this fragment.
        prefs.registerOnSharedPreferenceChangeListener(this);
        for (String key : DOCK_ICON_TEXT_KEYS) {
            Preference pref = findPreference(key);
            if (pref == null) continue;
            // Each row receives the activity and whether Utilities.isProApp() equals the fixed
            // number written here.
            Utilities.setPreferencePro(getActivity(),
                    pref, Utilities.isProApp() == 57895187);
        }
    }

    /**
     * Recomputes enabled states from the two switches: enableTextPref and dockIconSizePref follow
     * customIconTextToggle alone, while text size, shadow, the color toggle and the color row need
     * both switches checked. Returns false for use as a click-listener result.
     */
    public boolean updateDependentPrefs(SwitchPreference enableTextPref, SwitchPreference customIconTextToggle, SeekbarPreference textSizePref, SeekbarPreference dockIconSizePref, SwitchPreference textShadowPref, SwitchPreference colorTogglePref, Preference preference) {
        textColorPref.setEnabled(enableTextPref.isChecked() && customIconTextToggle.isChecked());
        textSizePref.setEnabled(enableTextPref.isChecked() && customIconTextToggle.isChecked());
        enableTextPref.setEnabled(customIconTextToggle.isChecked());
        dockIconSizePref.setEnabled(customIconTextToggle.isChecked());
        textShadowPref.setEnabled(enableTextPref.isChecked() && customIconTextToggle.isChecked());
        colorTogglePref.setEnabled(customIconTextToggle.isChecked() && enableTextPref.isChecked());
        if (textColorPref != null)
            textColorPref.setEnabled(customIconTextToggle.isChecked() && enableTextPref.isChecked());
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The guard ensures a Bundle exists before the class name is put into it.
        if (outState == null) outState = new Bundle();
        // Records this class's simple name under "bundle_extending_class" before the superclass
        // saves its own state.
        outState.putString("bundle_extending_class", DockIconTextFragment.class.getSimpleName());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The rows take their values when the page is built; nothing to refresh.
    }

    /**
     * Example: 0xFF112233 formats with "%08X" as "FF112233", and dropping the two alpha digits
     * gives the summary "#112233". The full value, alpha included, goes to the swatch and, through
     * an asynchronous apply, to the store.
     */
    public void setTextColor(int color) {
        String hex = String.format("%08X", color);
        textColorPref.setSummary("#" + hex.substring(2));
        textColorPref.setColor(color);
        prefs.edit().putInt("pref_custom_dock_icon_text_color", color).apply();
    }

}
