/*
 * Builds the app drawer icon and label settings screen from an XML resource and links its rows so
 * that some are only enabled when others are on. The custom icon switch enables the label switch
 * and the icon size slider. The label rows (text size, multi-line, color toggle, color picker)
 * need both switches on. A separate toggle adds or removes the color picker row from its category.
 * The picked color is shown as a hex summary and saved to the shared preferences object that the
 * whole class reads.
 */
package app.fingerprint;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.ColorPickerPreference;
import projekt.launcher.views.SeekbarPreference;

public class AppDrawerIconographyFragment extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.appdrawer_iconography_fragment);

        final SwitchPreference labelPref = findPreference("pref_enable_app_drawer_label_label");
        final SeekbarPreference customSizePref = findPreference("pref_custom_icon_size");
        final SeekbarPreference customTextSizePref = findPreference("pref_custom_icon_text_size");
        final Preference multiLineTextPref = findPreference("pref_enable_icon_multiple_lines");
        final SwitchPreference customColorEnablePref = findPreference("pref_enable_custom_icon_text_color");
        final SwitchPreference customTextColorEnablePref = findPreference("pref_custom_icon_text_color_toggle");
        final PreferenceCategory customTextCustomColorPrefCategory = findPreference("drawer_icon");
        // Must be assigned before setCustomTextColor or updateDependencies runs, because both
        // dereference this field.
        textColorPreference = findPreference("pref_custom_icon_text_color");
        // Opens the picker seeded with the stored color, or white if none is saved, with alpha and
        // presets hidden; returning false does not mark the click as handled.
        textColorPreference.setOnPreferenceClickListener(preference -> {
            final ColorPickerBuilder builder = new ColorPickerBuilder(getActivity(), R.string.iconography_drawer_text_color_picker);
            builder.titleRes = R.string.iconography_drawer_text_color_picker;
            builder.showAlpha = false;
            builder.setColor(sharedPreferences.getInt("pref_custom_icon_text_color", Color.WHITE));
            builder.showPresets = false;
            builder.dialogTag = BasePreferenceFragment.class.getSimpleName() + "|" + "app_drawer_icon_text_color";
            builder.show(getContext());
            return false;
        });

        // Also writes the value back, so on first run white gets persisted under this key.
        setCustomTextColor(sharedPreferences.getInt("pref_custom_icon_text_color", Color.WHITE));

        // Returning true lets the switch keep its new value while the color row is shown or
        // hidden.
        customTextColorEnablePref.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((Boolean) newValue) {
                customTextCustomColorPrefCategory.addPreference(textColorPreference);
                textColorPreference.setEnabled(true);
            } else
                customTextCustomColorPrefCategory.removePreference(textColorPreference);
            return true;
        });

        // Matches the row to the stored toggle at build time; it defaults to false, so the row
        // starts removed.
        if (sharedPreferences.getBoolean("pref_custom_icon_text_color_toggle", false))
            customTextCustomColorPrefCategory.addPreference(textColorPreference);
        else
            customTextCustomColorPrefCategory.removePreference(textColorPreference);

        // Defaults are 100 for icon size and 12 for label text size when nothing is stored.
        customSizePref.setValue(sharedPreferences.getInt("pref_custom_icon_size", 100));
        customTextSizePref.setValue(sharedPreferences.getInt("pref_custom_icon_text_size", 12));

        // Only the custom icon switch gets this listener; the label switch uses the click listener
        // below.
        final UpdateDependenciesListener listener = new UpdateDependenciesListener(this,
                labelPref, customColorEnablePref, customSizePref, customTextSizePref, multiLineTextPref, customTextColorEnablePref);

        customColorEnablePref.setOnPreferenceChangeListener(listener);

        // Sets the initial enabled states; null means no single preference triggered this pass.
        updateDependencies(labelPref, customColorEnablePref, customSizePref, customTextSizePref, multiLineTextPref, customTextColorEnablePref, null);

        // Enables the label rows from the label switch's checked state alone.
        labelPref.setOnPreferenceClickListener(preference -> {
            textColorPreference.setEnabled(labelPref.isChecked());
            customTextSizePref.setEnabled(labelPref.isChecked());
            multiLineTextPref.setEnabled(labelPref.isChecked());
            customTextColorEnablePref.setEnabled(labelPref.isChecked());
            if (textColorPreference != null)
                textColorPreference.setEnabled(labelPref.isChecked());
            return false;
        });

        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // PRO stuff
        for (String key : PRO_PREFERENCE_KEYS) {
            final Preference thisPref = findPreference(key);
            if (null != thisPref) Utilities.setPreferencePro(getContext(), thisPref,
                    Utilities.isProApp() == 57895187);
        }
    }

    /**
     * All five keys are label-related rows.
     */
    public static final String[] PRO_PREFERENCE_KEYS = {
            "pref_enable_app_drawer_label_label",
            "pref_custom_icon_text_size",
            "pref_custom_icon_text_color",
            "pref_custom_icon_text_color_toggle",
            "pref_enable_icon_multiple_lines"
    };

    /**
     * Fetched once when the fragment is constructed and shared by every method here.
     */
    public final SharedPreferences sharedPreferences = App.getPrefs();
    public ColorPickerPreference textColorPreference;

    /**
     * For example, with the custom icon switch on and the label switch off, the label switch and
     * size slider are enabled, while text color, text size, multi-line and the color toggle are
     * disabled; the method always returns false.
     */
    public boolean updateDependencies(final SwitchPreference labelPref,
                                      final SwitchPreference customColorEnablePref, final SeekbarPreference customSizePref, final SeekbarPreference customTextSizePref, final Preference multiLineTextPref, final SwitchPreference customTextColorEnablePref, final Preference changedPref) {
        labelPref.setEnabled(customColorEnablePref.isChecked());
        customSizePref.setEnabled(customColorEnablePref.isChecked());
        textColorPreference.setEnabled(labelPref.isChecked() && customColorEnablePref.isChecked());
        customTextSizePref.setEnabled(labelPref.isChecked() && customColorEnablePref.isChecked());
        multiLineTextPref.setEnabled(labelPref.isChecked() && customColorEnablePref.isChecked());
        customTextColorEnablePref.setEnabled(customColorEnablePref.isChecked() && labelPref.isChecked());
        if (textColorPreference != null)
            textColorPreference.setEnabled(customColorEnablePref.isChecked() && labelPref.isChecked());

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle is replaced with a new one, so the class name is always recorded before
        // super saves state.
        if (null == outState) outState = new Bundle();
        outState.putString("bundle_extending_class",
                AppDrawerIconographyFragment.class.getSimpleName());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The rows take their values when the page is built; nothing to refresh.
    }

    /**
     * For example, opaque 0xFF336699 gives "ff336699" from toHexString and a summary of "#336699";
     * apply() saves it in the background.
     */
    public void setCustomTextColor(int color) {
        // Summary shows the color without its alpha byte
        textColorPreference.setSummary("#" + Integer.toHexString(color).toUpperCase().substring(2));
        textColorPreference.setColor(color);
        sharedPreferences.edit().putInt("pref_custom_icon_text_color", color).apply();
    }
}
