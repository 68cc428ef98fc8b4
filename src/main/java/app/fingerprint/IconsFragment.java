/*
 * Builds the iconography settings screen from R.xml.iconography_preferences and wires its
 * preferences to dialogs, fragment transitions and each other. onCreatePreferences looks up the
 * preferences, attaches listeners and sets their initial enabled and visible states; onResume
 * refreshes the icon pack summary, and onDestroy unregisters the badge observer that
 * onCreatePreferences may create. The static open*Fragment helpers all replace R.id.container with
 * fade animations and push the transaction on the back stack under the target class name, so Back
 * returns to this screen. Shape and colour choices are written straight to App.getPrefs() under
 * the same keys their preferences use.
 */
package app.fingerprint;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.ButtonPreference;
import projekt.launcher.views.ColorPickerPreference;
import projekt.launcher.views.SeekbarPreference;

import common.WorkspaceTextColorFragment;

public class IconsFragment extends BasePreferenceFragment {

    private static final String ICON_BADGING_PREFERENCE_KEY = "pref_icon_badging";

    /**
     * Swaps BadgeFragment into the container with the shared fade transition; the result is always
     * false.
     */
    public static boolean openBadgeFragment(final FragmentManager fragmentManager, final Preference p) {
        final String fragmentClass = BadgeFragment.class.getName();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
        ft.replace(R.id.container, new BadgeFragment(), fragmentClass);
        // The back stack entry is named after the fragment class, so popping it restores this
        // screen.
        ft.addToBackStack(fragmentClass);
        ft.commit();
        return false;
    }

    public static boolean openAppDrawerIconographyFragment(final FragmentManager fragmentManager, final Preference p) {
        final String fragmentClass = AppDrawerIconographyFragment.class.getName();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
        ft.replace(R.id.container, new AppDrawerIconographyFragment(), fragmentClass);
        ft.addToBackStack(fragmentClass);
        ft.commit();
        return false;
    }

    /**
     * Opens a list dialog backed by IconShapeAdapter. On a pick, entryValues[which] is stored and
     * entries[which] becomes the summary, so both arrays must be in the same order and index for
     * index match the adapter's rows. Returns true.
     */
    public static boolean showIconShapeDialog(final Context context,
            final String[] entryValues, final Preference preference, final String[] entries, final Preference p) {
        final IconShapeAdapter adapter = new IconShapeAdapter(context);
        final AlertDialog.Builder pickerBuilder = new AlertDialog.Builder(context);

        pickerBuilder.setAdapter(
                adapter,
                (DialogInterface dialog, int which) -> {
                    final String newValue = entryValues[which];
                    App.getPrefs().edit()
                            .putString("pref_override_icon_shape", newValue)
                            .apply();
                    preference.setSummary(entries[which]);
                }).show();
        return true;
    }

    public static boolean openShapeFragment(final FragmentManager fragmentManager, final Preference p) {
        final String fragmentClass = ShapeFragment.class.getName();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
        ft.replace(R.id.container, new ShapeFragment(), fragmentClass);
        ft.addToBackStack(fragmentClass);
        ft.commit();
        return false;
    }

    /**
     * Created only when the resources enable badge options; otherwise it stays null, and onDestroy
     * sets it back to null.
     */
    public BadgeObserver iconBadgeObserver;
    /**
     * Null when wallpaper colours are unsupported or come back empty; the colour picker then falls
     * back to the material presets label.
     */
    public int[] wallpaperColors;
    public BitmapUtils iconsHandler;
    public Preference iconPackPref;
    public ColorPickerPreference colorPref;

    /**
     * The Boolean newValue enables the dot size slider to match the switch's new state; returning
     * true lets the change be saved.
     */
    public static boolean onDotSizeToggled(final SeekbarPreference seekbarPreference, final Preference preference, final Object newValue) {
        seekbarPreference.setEnabled((Boolean) newValue);
        return true;
    }

    public static boolean openTextColorFragment(final FragmentManager fragmentManager, final Preference p) {
        final String fragmentClass = WorkspaceTextColorFragment.class.getName();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
        ft.replace(R.id.container, new WorkspaceTextColorFragment(), fragmentClass);
        ft.addToBackStack(fragmentClass);
        ft.commit();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume, not only at creation, so the summary follows the pack
        // currently held by iconsHandler.
        updateIconPackSummary();
    }

    @Override
    public void onDestroy() {
        // Nulled after unregistering so the same observer is not unregistered again.
        if (iconBadgeObserver != null) {
            iconBadgeObserver.mResolver.unregisterContentObserver(iconBadgeObserver);
            iconBadgeObserver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String key) {
        addPreferencesFromResource(R.xml.iconography_preferences);

        final Resources r = getResources();
        final Context context = getContext();
        final ContentResolver resolver = context.getContentResolver();
        final FragmentManager fragmentManager = getFragmentManager();

        iconsHandler = LauncherAppState.INSTANCE.getIconsHandler();
        iconPackPref = findPreference("iconpack");
        iconPackPref.setOnPreferenceClickListener(preference -> {
            // Reloaded each time the picker opens, before the adapter is built from
            // iconsHandler.iconPack.
            iconsHandler.reload();
            final Context pickerContext = getContext();
            final IconPackAdapter adapter = new IconPackAdapter(pickerContext, iconsHandler.iconPack);
            final AlertDialog.Builder pickerBuilder = new AlertDialog.Builder(pickerContext);
            pickerBuilder.setAdapter(adapter, (dialog, which) -> {
                // which is a row index into adapter.iconPacks; the chosen package name is applied
                // and the summary is refreshed at once.
                final String newValue = adapter.iconPacks.get(which).packageName;
                iconsHandler.setIconPack(newValue, false);
                updateIconPackSummary();
            }).show();
            return true;
        });

        final ButtonPreference badgePref = (ButtonPreference) findPreference(ICON_BADGING_PREFERENCE_KEY);
        // Read once here: placement and style visibility follow the badge toggle's state at
        // creation time.
        final boolean badgingEnabled = badgePref.isChecked();

        final Preference badgePlacementPref = findPreference("pref_icon_badging_placement");
        final Preference badgeStylePref = findPreference("pref_icon_badging_style");

        badgeStylePref.setVisible(badgingEnabled);
        badgePlacementPref.setVisible(badgingEnabled);
        final SwitchPreference customBadgingToggle = (SwitchPreference) findPreference("pref_enable_custom_notification_dot_size");
        final SeekbarPreference dotSizePreference = (SeekbarPreference) findPreference("pref_notification_dot_size");

        // A resource flag, not a user preference, decides whether the badge section exists at all.
        final boolean showBadgeOptions = r.getBoolean(R.bool.notification_badging_enabled);

        // Handle badge matters
        if (showBadgeOptions) {
            // The observer watches the two named settings. onDestroy unregisters it.
            iconBadgeObserver = new BadgeObserver(badgePref, customBadgingToggle, dotSizePreference, badgePlacementPref, badgeStylePref,
                    resolver, fragmentManager);
            iconBadgeObserver.register("notification_badging", "enabled_notification_listeners");

            customBadgingToggle.setOnPreferenceChangeListener(new BadgeToggleListener(dotSizePreference));
            customBadgingToggle.setEnabled(true);

            // The slider starts enabled only when the custom dot size switch is already on.
            dotSizePreference.setEnabled(customBadgingToggle.isChecked());
        } else {
            // Remove Notification Dots option
            final PreferenceCategory iconBadgeCategory = (PreferenceCategory) findPreference("icon_badge_category");
            final PreferenceCategory iconBadgeDividerCategory = (PreferenceCategory) findPreference("icon_badge_category_divider");
            // Both the category and its divider are removed, so no empty gap is left; the toggles
            // are still disabled below because the code goes on to reference them.
            getPreferenceScreen().removePreference(iconBadgeCategory);
            getPreferenceScreen().removePreference(iconBadgeDividerCategory);
            customBadgingToggle.setEnabled(false);
            dotSizePreference.setEnabled(false);
        }

        // Handle iconography matters
        findPreference("workspace_iconography")
                .setOnPreferenceClickListener(new WorkspaceClickListener(fragmentManager));
        findPreference("dock_iconography")
                .setOnPreferenceClickListener(new DockClickListener(fragmentManager));
        findPreference("appdrawer_iconography")
                .setOnPreferenceClickListener(new AppDrawerClickListener(fragmentManager));
        findPreference("folder_iconography")
                .setOnPreferenceClickListener(new FolderClickListener(fragmentManager));

        // Handle shape matters
        final Preference itemShape = findPreference("pref_override_icon_shape");
        final String[] shapePreviewPathValues = r.getStringArray(R.array.icon_shape_override_paths_values);
        final String[] shapePreviewPathNames = r.getStringArray(R.array.icon_shape_override_paths_names);
        // The stored value is mapped to its index in the values array and that index picks the
        // display name; for example, a stored value equal to shapePreviewPathValues[2] gives the
        // summary shapePreviewPathNames[2]. When unset, the lookup uses "".
        itemShape.setSummary(shapePreviewPathNames[Utilities.indexOfArray(
                shapePreviewPathValues,
                App.getPrefs().getString("pref_override_icon_shape", "")
        )]);
        itemShape.setOnPreferenceClickListener(new IconShapeClickListener(context, shapePreviewPathValues, itemShape, shapePreviewPathNames));

        // Handle icon shape colour matters
        final SwitchPreference shapeBasePref = (SwitchPreference) findPreference("pref_draw_icon_back_shape");
        final ListPreference shapeColorModePref = (ListPreference) findPreference("pref_draw_icon_shape_color_mode");

        // Use the wallpaper colours as presets where they are supported
        if (UiThreadHelper.hasWallpaperColors()) {
            wallpaperColors = UiThreadHelper.getWallpaperColors(context);
            // An empty result is treated like no support, which also switches the preset button
            // label below.
            if (wallpaperColors.length == 0) {
                wallpaperColors = null;
            }
        }

        colorPref = (ColorPickerPreference) findPreference("pref_draw_icon_shape_color_mode_color");
        colorPref.setOnPreferenceClickListener(preference -> {
            final ColorPickerBuilder builder = new ColorPickerBuilder(getContext(), R.string.icon_shape_color_mode_color_title);
            builder.showAlpha = false;
            // The default -1 is 0xFFFFFFFF, opaque white, the same int as the Color.WHITE default
            // used for the preview at the end of this method.
            builder.setColor(App.getPrefs().getInt("pref_draw_icon_shape_color_mode_color", -1));
            builder.presetColors = wallpaperColors;
            builder.presetLabel = null;
            builder.presetButtonRes =
                    (wallpaperColors != null ? R.string.preset_button_wallpaper : R.string.preset_button_material_colors);
            // The tag combines this class name with the preference key, which identifies which
            // colour this picker edits.
            builder.dialogTag = IconsFragment.class.getSimpleName() + "|pref_draw_icon_shape_color_mode_color";
            builder.show(getActivity());
            // Returning false reports the click as not handled to the preference framework.
            return false;
        });
        shapeBasePref.setOnPreferenceChangeListener((preference, newValue) -> {
            // newValue is used rather than isChecked() because a change listener runs before the
            // switch stores its new value.
            shapeColorModePref.setEnabled((Boolean) newValue);
            // The colour is editable only when the background shape is on and the mode is
            // "static"; the next listener keeps the same rule from the other side.
            colorPref.setEnabled((Boolean) newValue && shapeColorModePref.getValue().equals("static"));
            return true;
        });
        shapeColorModePref.setOnPreferenceChangeListener((preference, newValue) -> {
            colorPref.setEnabled(newValue.equals("static") && shapeBasePref.isChecked());
            return true;
        });

        // Set the initial states
        shapeColorModePref.setEnabled(shapeBasePref.isChecked());
        // Applies the same rule as the two listeners to the stored values, so the screen opens in
        // a consistent state.
        colorPref.setEnabled(shapeColorModePref.getValue().equals("static") && shapeBasePref.isChecked());

        if (!ThemeUtils.isSupported()) {
            final PreferenceCategory themeCategory = (PreferenceCategory) findPreference("icon_style_category");
            themeCategory.removePreference(itemShape);
            themeCategory.removePreference(shapeBasePref);
        }

        // Also writes the colour back to the prefs, so an unset colour is stored as white from
        // here on.
        updateColorPreview(App.getPrefs().getInt("pref_draw_icon_shape_color_mode_color", Color.WHITE));
    }

    /**
     * Empty or null means the default icons and shows the default label; otherwise the summary
     * shows the installed app's label for that package.
     */
    public final void updateIconPackSummary() {
        final String currentIconPack = iconsHandler.getIconPack();
        if (TextUtils.isEmpty(currentIconPack)) {
            iconPackPref.setSummary(R.string.icon_pack_default);
        } else {
            ApplicationInfo app = null;
            try {
                app = getContext().getPackageManager().getApplicationInfo(currentIconPack, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // If the package is not installed, the summary is left as it was.
            if (app != null) {
                iconPackPref.setSummary(getContext().getPackageManager().getApplicationLabel(app).toString());
            }
        }
    }

    public void updateColorPreview(final int color) {
        // Color.WHITE, 0xFFFFFFFF, gives "FFFFFFFF"; dropping the first two characters removes the
        // alpha byte, leaving "#FFFFFF" as the summary.
        String hexColor = Integer.toHexString(color).toUpperCase();
        if (hexColor.length() >= 2) {
            hexColor = hexColor.substring(2);
        }
        colorPref.setSummary("#" + hexColor);
        colorPref.setColor(color);
        // Every preview update also persists the colour, so callers need no separate save.
        App.getPrefs().edit().putInt("pref_draw_icon_shape_color_mode_color", color).apply();
    }
}
