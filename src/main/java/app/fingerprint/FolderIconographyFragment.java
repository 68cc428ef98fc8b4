/*
 * Builds the folder icon settings page from an XML resource and ties its rows to the app's shared
 * preferences. A master switch (pref_enable_custom_folder_tweaks) enables the text switch and the
 * icon size row. Every text-related row needs both the master switch and the text switch on. A
 * separate toggle adds or removes the text color row from its category, and the chosen color is
 * shown as a hex summary and saved through applyTextColor. The enable rule runs once during setup
 * and again in updatePreferenceStates.
 */
package app.fingerprint;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.ColorPickerPreference;
import projekt.launcher.views.SeekbarPreference;

public class FolderIconographyFragment extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Kept as a field because the color toggle removes this row from its category and later
     * re-adds the same instance; the lambdas and updatePreferenceStates also reach it through this
     * field.
     */
    public ColorPickerPreference colorPreference;
    public final SharedPreferences prefs = App.getPrefs();


    /**
     * Shows the color as hex without its top (alpha) byte, updates the swatch and saves the value.
     * For -1 (0xFFFFFFFF) the format gives FFFFFFFF, so the summary becomes #FFFFFF.
     */
    public void applyTextColor(int color) {
        colorPreference.setSummary("#" + String.format("%X", color).substring(2));
        colorPreference.setColor(color);
        prefs.edit().putInt("pref_custom_folder_icon_text_color", color).apply();

    }



    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.folder_iconography_fragment);
        this.colorPreference = (ColorPickerPreference) findPreference("pref_custom_folder_icon_text_color");
        this.colorPreference.setOnPreferenceClickListener(preference -> {
            ColorPickerBuilder builder = new ColorPickerBuilder(getActivity(), R.string.iconography_drawer_text_color_picker);
            builder.titleRes = R.string.iconography_drawer_text_color_picker;
            builder.showAlpha = false;
            // The picker opens at the saved color, defaulting to -1, the same default used for the
            // summary below.
            builder.setColor(prefs.getInt("pref_custom_folder_icon_text_color", -1));
            builder.showPresets = false;
            builder.dialogTag = BasePreferenceFragment.class.getSimpleName() + "|folder_icon_text_color";
            builder.show(getContext());
            // Returning false does not mark the click as handled, so the preference's normal click
            // processing still runs after the picker is shown.
            return false;
        });
        // Runs on every build, so the stored color, or the -1 default when none is saved, is
        // written back to prefs.
        applyTextColor(prefs.getInt("pref_custom_folder_icon_text_color", -1));
        PreferenceCategory categoryPreference = (PreferenceCategory) findPreference("folder_icon");
        SwitchPreference colorToggle = (SwitchPreference) findPreference("pref_custom_folder_icon_text_color_toggle");
        // The color row is added or removed to match the new toggle value; returning true accepts
        // the value so the switch stores it.
        colorToggle.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((Boolean) newValue) {
                categoryPreference.addPreference(colorPreference);
                colorPreference.setEnabled(true);
            } else {
                categoryPreference.removePreference(colorPreference);
            }
            return true;
        });
        // Sets the starting membership from the saved toggle, because the change listener above
        // only reacts to later changes.
        if (prefs.getBoolean("pref_custom_folder_icon_text_color_toggle", false)) {
            categoryPreference.addPreference(colorPreference);
        } else {
            categoryPreference.removePreference(colorPreference);
        }
        SeekbarPreference iconSizeSeekbar = (SeekbarPreference) findPreference("pref_custom_folder_icon_size");
        iconSizeSeekbar.setValue(prefs.getInt("pref_custom_folder_icon_size", 100));
        // The default text size comes from the current launcher's device profile, so a launcher
        // instance must be set when this page is built.
        int folderChildIconSizePx = LauncherAppState.INSTANCE.mLauncher.getDeviceProfile().folderChildIconSizePx;
        SeekbarPreference textSizeSeekbar = (SeekbarPreference) findPreference("pref_custom_folder_icon_text_size");
        textSizeSeekbar.setValue(prefs.getInt("pref_custom_folder_icon_text_size", folderChildIconSizePx));
        Preference multipleLinesPref = findPreference("pref_enable_icon_multiple_lines_folder");
        SwitchPreference textSwitch = (SwitchPreference) findPreference("pref_enable_folder_icon_text");
        // Each text-dependent row is enabled or disabled from the text switch's checked state;
        // returning false leaves the click unhandled.
        textSwitch.setOnPreferenceClickListener(preference -> {
            colorPreference.setEnabled(textSwitch.isChecked());
            colorToggle.setEnabled(textSwitch.isChecked());
            textSizeSeekbar.setEnabled(textSwitch.isChecked());
            multipleLinesPref.setEnabled(textSwitch.isChecked());
            colorToggle.setEnabled(textSwitch.isChecked());
            if (colorPreference != null) {
                colorPreference.setEnabled(textSwitch.isChecked());
            }
            return false;
        });
        SwitchPreference tweaksSwitch = (SwitchPreference) findPreference("pref_enable_custom_folder_tweaks");
        // Clicks on the master switch go to SearchPrefClickListener, which is given this fragment
        // and each row that the enable rule touches.
        tweaksSwitch.setOnPreferenceClickListener(new SearchPrefClickListener(this, textSwitch, tweaksSwitch, iconSizeSeekbar, textSizeSeekbar, multipleLinesPref, colorToggle));
        // Initial enable rule: the text switch and icon size follow the master switch, while the
        // text size, multi-line, color toggle and color rows need both switches checked. For
        // example, master on and text off leaves only the text switch and icon size enabled.
        textSwitch.setEnabled(tweaksSwitch.isChecked());
        iconSizeSeekbar.setEnabled(tweaksSwitch.isChecked());
        this.colorPreference.setEnabled(textSwitch.isChecked() && tweaksSwitch.isChecked());
        textSizeSeekbar.setEnabled(textSwitch.isChecked() && tweaksSwitch.isChecked());
        multipleLinesPref.setEnabled(textSwitch.isChecked() && tweaksSwitch.isChecked());
        colorToggle.setEnabled(tweaksSwitch.isChecked() && textSwitch.isChecked());
        if (this.colorPreference != null) {
            this.colorPreference.setEnabled(tweaksSwitch.isChecked() && textSwitch.isChecked());
        }
        // Registered so onSharedPreferenceChanged is called when a key in these prefs changes.
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Each listed key that exists on this page is marked as a pro feature, using the result of
        // comparing Utilities.isProApp() with a fixed value; keys that are not in the XML are
        // skipped.
        for (String prefKey : FOLDER_ICON_PREF_KEYS) {
            Preference pref = findPreference(prefKey);
            if (pref != null) {
                Utilities.setPreferencePro(getContext(), pref, Utilities.isProApp() == 57895187);
            }
        }
    }

    /**
     * Rows that receive the pro marking at the end of onCreatePreferences.
     */
    public static final String[] FOLDER_ICON_PREF_KEYS = new String[]{
            "pref_enable_folder_icon_text",
            "pref_custom_folder_icon_text_size",
            "pref_custom_folder_icon_text_color",
            "pref_custom_folder_icon_text_color_toggle",
    };

    /**
     * Applies the same enabling rule as the initial setup: tweaksSwitch is the master switch
     * and textSwitch is the text switch. It always returns false.
     */
    public boolean updatePreferenceStates(SwitchPreference textSwitch, SwitchPreference tweaksSwitch, SeekbarPreference iconSizeSeekbar, SeekbarPreference textSizeSeekbar, Preference multipleLinesPref, SwitchPreference colorToggle, Preference clicked) {
        // Recomputes every row's state from the two switches' current checked states, so it gives
        // the same result as the setup block whatever order the clicks happened in.
        textSwitch.setEnabled(tweaksSwitch.isChecked());
        iconSizeSeekbar.setEnabled(tweaksSwitch.isChecked());
        this.colorPreference.setEnabled(textSwitch.isChecked() && tweaksSwitch.isChecked());
        textSizeSeekbar.setEnabled(textSwitch.isChecked() && tweaksSwitch.isChecked());
        multipleLinesPref.setEnabled(textSwitch.isChecked() && tweaksSwitch.isChecked());
        colorToggle.setEnabled(tweaksSwitch.isChecked() && textSwitch.isChecked());
        if (this.colorPreference != null) {
            this.colorPreference.setEnabled(tweaksSwitch.isChecked() && textSwitch.isChecked());
        }
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The rows take their values when the page is built; nothing to refresh.
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // A null bundle is replaced so the class name can still be stored under
        // bundle_extending_class before the bundle is passed to the base onCreate.
        if (savedInstance == null) {
            savedInstance = new Bundle();
        }
        savedInstance.putString("bundle_extending_class", FolderIconographyFragment.class.getSimpleName());
        super.onCreate(savedInstance);
    }
}
