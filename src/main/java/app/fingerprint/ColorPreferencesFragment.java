/*
 * Builds the color settings screen from an XML resource and keeps each color picker's summary and
 * swatch in step with the shared preferences. For each picker, onCreatePreferences attaches a
 * click listener that opens a color dialog through showColorDialog, or a fixed-palette dialog for
 * the accent color, and then seeds the preview through updateColorPreview. Toggle switches add
 * their dependent pickers and seekbars to a category or remove them from it, both once at creation
 * and again on every change. A theme list sets the activity's night mode and asks the activity to
 * reopen this fragment. onCreatePreferences must run before any dialog opens, because it sets
 * settingsActivity and wallpaperColors, which showColorDialog reads.
 */
package app.fingerprint;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.ColorPickerPreference;
import projekt.launcher.views.SeekbarExpandedPreference;

/**
 * Each color picker's dialog tag is built as the class's simple name, a pipe and a per-picker tag,
 * so results can be told apart by that tag.
 */
public class ColorPreferencesFragment extends BasePreferenceFragment {

    /**
     * Taken once, when the fragment is constructed; every read and write on this screen goes
     * through this single SharedPreferences object.
     */
    public final SharedPreferences prefs = App.getPrefs();

    /**
     * Stays null unless wallpaper colors are reported and the returned array is non-empty;
     * showColorDialog uses it to choose its preset list and the preset button label.
     */
    public int[] wallpaperColors;

    /**
     * Assigned in onCreatePreferences and used as the dialog host, as the source of the AppCompat
     * delegate for night mode, and to reopen this fragment after a theme change.
     */
    public SettingsActivity settingsActivity;

    /**
     * Kept as fields, not looked up again, because a picker removed from its category can no
     * longer be found through findPreference; the switch listeners need these references to add it
     * back.
     */
    public ColorPickerPreference drawerQsbColorPref, gIconQsbColorPref,
            gIconQsbDrawerColorPref, workspaceQsbColorPref,
            dockBackgroundColorPref, dockIndicatorColorPref,
            folderBackgroundColorPref, scrollIndicatorColorPref,
            smartspaceColorPref, accentColorPref,
            customDrawerBackgroundPref;
    /**
     * The two glow pickers are shown and hidden as a group, together with the glow opacity and
     * overflow seekbars.
     */
    public ColorPickerPreference topGlowColorPref, bottomGlowColorPref;

    /**
     * Shows the color in the summary and the swatch, and also writes it to prefKey. Each call
     * during setup therefore stores the value it was given, so a key that was never set is saved
     * with its fallback color. White shows the default summary text instead of a hex code. For
     * example, 0xFF3366CC and 0x0A3366CC are both shown as "#3366CC".
     */
    public final void updateColorPreview(int color, String prefKey, ColorPickerPreference colorPickerPref) {
        String hex;
        if (color == Color.WHITE) {
            hex = getString(R.string.summary_default);
        } else {
            // Drop the alpha byte and show the color as #RRGGBB
            hex = String.format("#%06X", color & 0xFFFFFF);
        }
        colorPickerPref.setSummary(hex);
        colorPickerPref.setColor(color);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getInt right after this call already returns the new color.
        prefs.edit().putInt(prefKey, color).apply();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Has to come first, because every findPreference below searches this inflated hierarchy;
        // the results are used without null checks, so each key must exist in the XML.
        addPreferencesFromResource(R.xml.color_preferences);
        final var context = requireContext();
        // The host has to be a SettingsActivity, or this cast throws ClassCastException.
        settingsActivity = (SettingsActivity) requireActivity();

        // These categories are the parents that the switch listeners below add pickers to and
        // remove them from; the scrim category holds the drawer background, glow and scroll
        // indicator items.
        final var scrimSettings = (PreferenceCategory) findPreference("drawer_settings_header_background_scrim_tweaks");
        final var qsbSettings = (PreferenceCategory) findPreference("drawer_settings_header_google_search_widget_background");
        final var dockSettings = (PreferenceCategory) findPreference("drawer_settings_dock_tweaks");
        final var folderSettings = (PreferenceCategory) findPreference("drawer_settings_folder_tweaks");
        final var smartspaceSettings = (PreferenceCategory) findPreference("drawer_settings_header_google_smartspace_widget_background");

        // Read once and captured by the accent click listener, so the accent dialog always offers
        // this fixed palette and not the wallpaper colors.
        final int[] accentColors = getResources().getIntArray(R.array.launcher_accent_colors);
        // When UiThreadHelper.hasWallpaperColors() returns true, wallpaper colors come from
        // getWallpaperColors. An empty result is turned into null, so showColorDialog falls back to
        // the builder's own presets instead of an empty list.
        if (UiThreadHelper.hasWallpaperColors()) {
            wallpaperColors = UiThreadHelper.getWallpaperColors(context);
            if (wallpaperColors.length == 0) {
                wallpaperColors = null;
            }
        }

        accentColorPref = findPreference("pref_launcher_accent_color");
        accentColorPref.setOnPreferenceClickListener(pref -> {
            // Unlike showColorDialog, the accent dialog shows no alpha, offers no custom color and
            // uses only the accent palette, with the tag suffix "launcher_theme".
            var b = new ColorPickerBuilder(settingsActivity,
                    R.string.launcher_theme_accent_color);
            b.titleRes = R.string.launcher_theme_accent_color;
            b.showAlpha = false;
            b.setColor(prefs.getInt("pref_launcher_accent_color",
                    getResources().getColor(R.color.colorAccent)));
            b.showPresets = false;
            b.allowCustom = false;
            b.presetColors = accentColors;
            b.presetLabel = null;
            b.dialogTag = ColorPreferencesFragment.class.getSimpleName() + "|launcher_theme";
            b.show(settingsActivity);
            // Returning false tells the preference framework that the click was not consumed, so
            // the preference's default click handling still runs after the dialog is opened.
            return false;
        });
        // The accent color falls back to the colorAccent resource and not to white, so an unset
        // accent key shows a hex summary unless that resource is itself white.
        updateColorPreview(prefs.getInt("pref_launcher_accent_color",
                getResources().getColor(R.color.colorAccent)), "pref_launcher_accent_color", accentColorPref);

        // The pickers below share one pattern: a click opens showColorDialog with a distinct tag,
        // then the stored value, or white when the key is unset, is pushed to the preview.
        customDrawerBackgroundPref = findPreference("pref_custom_drawer_background_color");
        customDrawerBackgroundPref.setOnPreferenceClickListener(pref -> {
            // The last argument is the alpha flag: the drawer background, both glows and the dock
            // indicator pass false, and the search bar, icon, dock background, folder, scroll
            // indicator and smartspace pickers pass true.
            showColorDialog("pref_custom_drawer_background_color", "scrim",
                    R.string.custom_drawer_background_title, false);
            return false;
        });
        // With the white fallback, an unset key shows the default summary text.
        updateColorPreview(prefs.getInt("pref_custom_drawer_background_color", Color.WHITE),
                "pref_custom_drawer_background_color", customDrawerBackgroundPref);

        topGlowColorPref = findPreference("pref_enable_custom_gradient_top_glow_color");
        topGlowColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_enable_custom_gradient_top_glow_color",
                    "top_glow", R.string.custom_drawer_background_glow_color_top_title, false);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_enable_custom_gradient_top_glow_color", Color.WHITE),
                "pref_enable_custom_gradient_top_glow_color", topGlowColorPref);

        bottomGlowColorPref = findPreference("pref_enable_custom_gradient_bottom_glow_color");
        bottomGlowColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_enable_custom_gradient_bottom_glow_color",
                    "bottom_glow", R.string.custom_drawer_background_glow_color_bottom_title, false);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_enable_custom_gradient_bottom_glow_color", Color.WHITE),
                "pref_enable_custom_gradient_bottom_glow_color", bottomGlowColorPref);

        drawerQsbColorPref = findPreference("pref_drawer_qsb_color");
        drawerQsbColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_drawer_qsb_color", "allapps_qsb",
                    R.string.colors_settings_background, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_drawer_qsb_color", Color.WHITE),
                "pref_drawer_qsb_color", drawerQsbColorPref);

        workspaceQsbColorPref = findPreference("pref_workspace_qsb_color");
        workspaceQsbColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_workspace_qsb_color", "workspace_qsb",
                    R.string.colors_settings_background, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_workspace_qsb_color", Color.WHITE),
                "pref_workspace_qsb_color", workspaceQsbColorPref);

        gIconQsbColorPref = findPreference("pref_gicon_qsb_color");
        gIconQsbColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_gicon_qsb_color", "gicon_qsb",
                    R.string.pref_qsb_icons_color, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_gicon_qsb_color", Color.WHITE),
                "pref_gicon_qsb_color", gIconQsbColorPref);

        gIconQsbDrawerColorPref = findPreference("pref_gicon_qsb_drawer_color");
        gIconQsbDrawerColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_gicon_qsb_drawer_color", "gicon_qsb_drawer",
                    R.string.pref_qsb_icons_color, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_gicon_qsb_drawer_color", Color.WHITE),
                "pref_gicon_qsb_drawer_color", gIconQsbDrawerColorPref);

        dockBackgroundColorPref = findPreference("pref_dock_background_color");
        dockBackgroundColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_dock_background_color", "dock_background",
                    R.string.colors_settings_background, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_dock_background_color", Color.WHITE),
                "pref_dock_background_color", dockBackgroundColorPref);

        dockIndicatorColorPref = findPreference("pref_dock_indicator_color");
        dockIndicatorColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_dock_indicator_color", "dock_indicator",
                    R.string.colors_settings_background, false);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_dock_indicator_color", Color.WHITE),
                "pref_dock_indicator_color", dockIndicatorColorPref);

        folderBackgroundColorPref = findPreference("pref_folder_background_color");
        folderBackgroundColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_folder_background_color", "folder_background",
                    R.string.colors_settings_background, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_folder_background_color", Color.WHITE),
                "pref_folder_background_color", folderBackgroundColorPref);

        scrollIndicatorColorPref = findPreference("pref_drawer_scroll_indicator");
        scrollIndicatorColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_drawer_scroll_indicator", "drawer_scroll_indicator",
                    R.string.colors_settings_background, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_drawer_scroll_indicator", Color.WHITE),
                "pref_drawer_scroll_indicator", scrollIndicatorColorPref);

        smartspaceColorPref = findPreference("pref_smartspace_color");
        smartspaceColorPref.setOnPreferenceClickListener(pref -> {
            showColorDialog("pref_smartspace_color", "smartspace_color",
                    R.string.pref_qsb_icons_color, true);
            return false;
        });
        updateColorPreview(prefs.getInt("pref_smartspace_color", Color.WHITE),
                "pref_smartspace_color", smartspaceColorPref);

        // Only this seekbar gets its value from prefs here, defaulting to 100 when unset; the glow
        // opacity and overflow seekbars keep whatever value they were inflated with.
        final var drawerOpacityLevel = (SeekbarExpandedPreference) findPreference("pref_drawer_opacity_level");
        drawerOpacityLevel.setValue(prefs.getInt("pref_drawer_opacity_level", 100));

        final var glowColorOpacity = (SeekbarExpandedPreference) findPreference("pref_glow_opacity");
        final var glowOverflowDp = (SeekbarExpandedPreference) findPreference("pref_glow_overflow");

        // The checked state is copied from prefs before the listener is attached; the listener
        // only reacts to user changes, so the visibility of the opacity seekbar and background
        // picker is set separately below.
        final var customDrawerBackground = (SwitchPreference) findPreference("pref_enable_custom_drawer_background");
        customDrawerBackground.setChecked(prefs.getBoolean("pref_enable_custom_drawer_background", false));
        // Example: turning the switch off removes the opacity seekbar and the custom background
        // picker from the scrim category, and turning it on again adds both back. Returning true
        // accepts the new value.
        customDrawerBackground.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                scrimSettings.addPreference(drawerOpacityLevel);
                scrimSettings.addPreference(customDrawerBackgroundPref);
            } else {
                scrimSettings.removePreference(drawerOpacityLevel);
                scrimSettings.removePreference(customDrawerBackgroundPref);
            }
            return true;
        });
        // Makes the initial visibility match the stored state, since the change listener does not
        // fire for the value already set.
        if (customDrawerBackground.isChecked()) {
            scrimSettings.addPreference(drawerOpacityLevel);
            scrimSettings.addPreference(customDrawerBackgroundPref);
        } else {
            scrimSettings.removePreference(drawerOpacityLevel);
            scrimSettings.removePreference(customDrawerBackgroundPref);
        }

        // Unlike the drawer background switch, this one is not set from prefs here; its isChecked
        // below is whatever state the switch was inflated with.
        final var glowTopBottomTweaks = (SwitchPreference) findPreference("pref_enable_custom_gradient_glow");
        glowTopBottomTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                scrimSettings.addPreference(glowColorOpacity);
                scrimSettings.addPreference(topGlowColorPref);
                scrimSettings.addPreference(bottomGlowColorPref);
                scrimSettings.addPreference(glowOverflowDp);
            } else {
                scrimSettings.removePreference(glowColorOpacity);
                scrimSettings.removePreference(topGlowColorPref);
                scrimSettings.removePreference(bottomGlowColorPref);
                scrimSettings.removePreference(glowOverflowDp);
            }
            return true;
        });
        // All four glow items follow this switch at startup: the opacity seekbar, the top and
        // bottom glow pickers and the overflow seekbar.
        if (glowTopBottomTweaks.isChecked()) {
            scrimSettings.addPreference(glowColorOpacity);
            scrimSettings.addPreference(topGlowColorPref);
            scrimSettings.addPreference(bottomGlowColorPref);
            scrimSettings.addPreference(glowOverflowDp);
        } else {
            scrimSettings.removePreference(glowColorOpacity);
            scrimSettings.removePreference(topGlowColorPref);
            scrimSettings.removePreference(bottomGlowColorPref);
            scrimSettings.removePreference(glowOverflowDp);
        }

        // The change listener runs before the new value is stored, so prefs still holds the old
        // theme when it is read on the next line.
        findPreference("pref_launcher_theme").setOnPreferenceChangeListener((pref, newVal) -> {
            // An unset theme counts as "transparent_theme".
            final String previousTheme = prefs.getString("pref_launcher_theme", "transparent_theme");
            // Dark, black and transparent all map to MODE_NIGHT_YES, and light maps to
            // MODE_NIGHT_NO. It is set only when the mode actually changes. Any other value leaves
            // the mode as it is but still recreates if it differs from the stored theme.
            switch ((String) newVal) {
                // Arrow cases do not fall through, so each branch touches only its own night mode.
                case "dark_theme", "black_theme", "transparent_theme" -> {
                    final AppCompatDelegate delegate = settingsActivity.getDelegate();
                    if (delegate.getLocalNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                        delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                }
                case "light_theme" -> {
                    final AppCompatDelegate delegate = settingsActivity.getDelegate();
                    if (delegate.getLocalNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                        delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                }
            }
            // Example: the stored value is "light_theme" and the user picks "dark_theme"; night
            // mode becomes MODE_NIGHT_YES and, since the strings differ, the fragment is reopened.
            // Picking the current theme again changes nothing.
            if (!previousTheme.equals(newVal)) {
                settingsActivity.reopenColorFragment();
            }
            return true;
        });

        // The workspace toggle controls the workspace search bar color and the search bar icon
        // color as a pair.
        final var workspaceTweaks = (SwitchPreference) findPreference("pref_workspace_qsb_color_toggle");
        workspaceTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                qsbSettings.addPreference(workspaceQsbColorPref);
                qsbSettings.addPreference(gIconQsbColorPref);
            } else {
                qsbSettings.removePreference(workspaceQsbColorPref);
                qsbSettings.removePreference(gIconQsbColorPref);
            }
            return true;
        });
        if (workspaceTweaks.isChecked()) {
            qsbSettings.addPreference(workspaceQsbColorPref);
            qsbSettings.addPreference(gIconQsbColorPref);
        } else {
            qsbSettings.removePreference(workspaceQsbColorPref);
            qsbSettings.removePreference(gIconQsbColorPref);
        }

        // The drawer toggle controls the drawer search bar color and its icon color as a pair,
        // both in the same search widget category.
        final var drawerTweaks = (SwitchPreference) findPreference("pref_drawer_qsb_color_toggle");
        drawerTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                qsbSettings.addPreference(drawerQsbColorPref);
                qsbSettings.addPreference(gIconQsbDrawerColorPref);
            } else {
                qsbSettings.removePreference(drawerQsbColorPref);
                qsbSettings.removePreference(gIconQsbDrawerColorPref);
            }
            return true;
        });
        if (drawerTweaks.isChecked()) {
            qsbSettings.addPreference(drawerQsbColorPref);
            qsbSettings.addPreference(gIconQsbDrawerColorPref);
        } else {
            qsbSettings.removePreference(drawerQsbColorPref);
            qsbSettings.removePreference(gIconQsbDrawerColorPref);
        }

        // Shows the dock background picker only while its switch is on.
        final var dockBackgroundTweaks = (SwitchPreference) findPreference("pref_dock_background_color_toggle");
        dockBackgroundTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                dockSettings.addPreference(dockBackgroundColorPref);
            } else {
                dockSettings.removePreference(dockBackgroundColorPref);
            }
            return true;
        });
        if (dockBackgroundTweaks.isChecked()) {
            dockSettings.addPreference(dockBackgroundColorPref);
        } else {
            dockSettings.removePreference(dockBackgroundColorPref);
        }

        // The dock indicator picker sits in the same dock category as the background picker but
        // has its own switch, so either one can be visible alone.
        final var dockIndicatorTweaks = (SwitchPreference) findPreference("pref_dock_indicator_color_toggle");
        dockIndicatorTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                dockSettings.addPreference(dockIndicatorColorPref);
            } else {
                dockSettings.removePreference(dockIndicatorColorPref);
            }
            return true;
        });

        if (dockBackgroundTweaks.isChecked()) {
            dockSettings.addPreference(dockBackgroundColorPref);
        } else {
            dockSettings.removePreference(dockBackgroundColorPref);
        }

        // Sets the indicator picker's initial visibility from its switch.
        if (dockIndicatorTweaks.isChecked()) {
            dockSettings.addPreference(dockIndicatorColorPref);
        } else {
            dockSettings.removePreference(dockIndicatorColorPref);
        }

        // The folder background picker is the only child of the folder category that this code
        // toggles.
        final var folderBackgroundTweaks = (SwitchPreference) findPreference("pref_folder_background_color_toggle");
        folderBackgroundTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                folderSettings.addPreference(folderBackgroundColorPref);
            } else {
                folderSettings.removePreference(folderBackgroundColorPref);
            }
            return true;
        });
        if (folderBackgroundTweaks.isChecked()) {
            folderSettings.addPreference(folderBackgroundColorPref);
        } else {
            folderSettings.removePreference(folderBackgroundColorPref);
        }

        // The scroll indicator picker lives in the scrim category, alongside the drawer background
        // and glow items.
        final var scrollIndicatorTweaks = (SwitchPreference) findPreference("pref_drawer_scroll_indicator_toggle");
        scrollIndicatorTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                scrimSettings.addPreference(scrollIndicatorColorPref);
            } else {
                scrimSettings.removePreference(scrollIndicatorColorPref);
            }
            return true;
        });
        if (scrollIndicatorTweaks.isChecked()) {
            scrimSettings.addPreference(scrollIndicatorColorPref);
        } else {
            scrimSettings.removePreference(scrollIndicatorColorPref);
        }

        // Shows the smartspace color picker only while its switch is on.
        final var smartspaceTweaks = (SwitchPreference) findPreference("pref_smartspace_color_toggle");
        smartspaceTweaks.setOnPreferenceChangeListener((preference, newVal) -> {
            if ((boolean) newVal) {
                smartspaceSettings.addPreference(smartspaceColorPref);
            } else {
                smartspaceSettings.removePreference(smartspaceColorPref);
            }
            return true;
        });
        if (smartspaceTweaks.isChecked()) {
            smartspaceSettings.addPreference(smartspaceColorPref);
        } else {
            smartspaceSettings.removePreference(smartspaceColorPref);
        }
    }

    /**
     * Opens a color dialog that starts at the value stored under prefKey, or white when the key is
     * unset; nothing here writes prefKey. It reads settingsActivity and wallpaperColors, so it
     * must not be called before onCreatePreferences has set them.
     */
    public final void showColorDialog(String prefKey, String tag, int titleRes, boolean alpha) {
        var b = new ColorPickerBuilder(settingsActivity, titleRes);
        b.titleRes = titleRes;
        b.showAlpha = alpha;
        b.setColor(prefs.getInt(prefKey, Color.WHITE));
        b.showPresets = false;
        // The label tells the user where the presets come from, and it is chosen by the same null
        // test that decides, a few lines down, whether wallpaper colors replace the builder's
        // presets.
        b.presetButtonRes = wallpaperColors != null
                ? R.string.preset_button_wallpaper
                : R.string.preset_button_material_colors;
        // Example: the dock background picker gets the tag
        // "ColorPreferencesFragment|dock_background".
        b.dialogTag = ColorPreferencesFragment.class.getSimpleName() + "|" + tag;
        // When wallpaperColors is null, presetColors and presetLabel are left as the builder sets
        // them.
        if (wallpaperColors != null) {
            b.presetColors = wallpaperColors;
            b.presetLabel = null;
        }
        b.show(settingsActivity);
    }
}
