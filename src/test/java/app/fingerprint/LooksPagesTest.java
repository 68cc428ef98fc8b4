/*
 * Walks the appearance pages of Settings (colours, icons, the dock, folder, drawer and desktop
 * label sub-pages, and typography), checking which rows each switch enables or removes, what value
 * each list or colour picker stores, and the summary shown afterwards. The helpers share one
 * ActivityController in the settings field. openTab creates it, the class-checking click follows
 * navigation through it, and picker finds colour dialogs through its fragment manager, so openTab
 * must run first in every test. Colour dialogs are found by a tag that joins a fragment class name
 * and a key, which is why the tests spell out strings such as "IconsFragment|...".
 */
package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import common.WorkspaceTextColorFragment;
import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.ButtonPreference;

@RunWith(RobolectricTestRunner.class)
public class LooksPagesTest {

    private final App app = App.getInstance();
    private final SharedPreferences prefs = App.getPrefs();
    /**
     * Set by openTab and replaced whenever a test relaunches Settings. After a theme change
     * settings.get() returns the recreated activity, which the tests detect by identity.
     */
    private ActivityController<SettingsActivity> settings;

    @After
    public void tearDown() {
        Steps.reset();
    }

    /** The launcher, then Settings on its home page, then the page behind the home page's tab. */
    private <T extends Fragment> T openTab(String tab, Class<T> page) {
        settings = Steps.settings(null);
        // Steps.home returns the home page's fragment, and the class-checking click then follows
        // the tab row to the page it opens.
        return click(Steps.home(settings.get()), tab, page);
    }

    /**
     * Clicks the row, then requires the visible fragment to be of the expected class, naming the
     * shown fragment and the key in the failure message. The cast lets callers reach page-specific
     * fields such as colorPref.
     */
    private <T extends Fragment> T click(PreferenceFragmentCompat from, String key, Class<T> page) {
        click(from, key);
        Fragment shown = settings.get().getVisibleFragment();
        assertTrue(shown + " for " + key, page.isInstance(shown));
        return page.cast(shown);
    }

    /**
     * Idling after the click lets posted fragment transactions and dialogs settle before the
     * caller asserts. Returning the preference lets callers read its summary after a list choice.
     */
    private static Preference click(PreferenceFragmentCompat page, String key) {
        Preference p = page.findPreference(key);
        p.performClick();
        Steps.idle();
        return p;
    }

    /** The colour picker opened under this tag. */
    private AlertDialog picker(String tag) {
        // The picker lives in a DialogHost fragment added under the tag. Its dialog is looked up
        // again on every call instead of being held.
        return (AlertDialog) ((DialogHost) settings.get().getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Types a colour into the open picker and presses OK. */
    private void pick(String tag, String hex) {
        ((EditText) picker(tag).findViewById(R.id.color_picker_hex)).setText(hex);
        // OK parses the typed hex and stores it with full opacity, so "#FF0000" is read back as
        // 0xFFFF0000.
        picker(tag).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
    }

    /** Taps the list row and picks this value in the dialog that opens. */
    private static void choose(ListPreference list, String value) {
        list.performClick();
        Steps.idle();
        // findIndexOfValue turns the value into its row position, so the test does not depend on
        // the order of the entries. ListPreference returns -1 for a value it does not list.
        Steps.chooseRow(list.findIndexOfValue(value));
    }

    @Test
    public void themeSetsNightModeThroughTheDelegateAndAccentComesFromPresets() {
        ColorPreferencesFragment page = openTab("tab_colors", ColorPreferencesFragment.class);
        SettingsActivity a = settings.get();
        ListPreference theme = page.findPreference("pref_launcher_theme");

        // The transparent theme must not recreate the activity, as the identity check shows. The
        // light theme that follows must recreate it.
        choose(theme, "transparent_theme");
        assertSame(a, settings.get());
        choose(theme, "light_theme");
        // The light theme is applied as MODE_NIGHT_NO on this activity's own delegate, and the
        // value is also stored in the preference.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, a.getDelegate().getLocalNightMode());
        assertEquals("light_theme", prefs.getString("pref_launcher_theme", null));
        assertNotSame(a, settings.get());
        // The relaunch keeps the activity's intent, which now reopens the colours page.
        settings = Steps.settings(a.getIntent());
        // Settings is rebuilt from the kept intent, so page has to be refetched: the old fragment
        // belongs to the destroyed activity. Night mode must survive the relaunch.
        page = (ColorPreferencesFragment) settings.get().getVisibleFragment();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, settings.get().getDelegate().getLocalNightMode());

        a = settings.get();
        click(page, "pref_launcher_accent_color");
        // The accent picker is tagged with launcher_theme, hides the hex field and offers only
        // presets. Clicking the preset at child index 1 and pressing OK stores 0xFFF44336.
        AlertDialog accent = picker("ColorPreferencesFragment|launcher_theme");
        assertEquals(View.GONE, accent.findViewById(R.id.color_picker_hex).getVisibility());
        ((ViewGroup) accent.findViewById(R.id.color_picker_presets)).getChildAt(1).performClick();
        accent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertEquals(0xFFF44336, prefs.getInt("pref_launcher_accent_color", 0));
        // The summary shows the colour as six hex digits with the alpha byte dropped: 0xFFF44336
        // is shown as "#F44336".
        assertEquals("#F44336", page.accentColorPref.getSummary().toString());
        // The accent rebuilds Settings, again on the colours page.
        assertNotSame(a, settings.get());
    }

    @Test
    public void everyColourSwitchAddsAndRemovesItsOwnRows() {
        // Each row lists a switch key followed by the keys of the rows it controls. Those rows
        // must be present in the page exactly while the switch is on, and absent while it is off.
        String[][] rules = {
                {"pref_enable_custom_drawer_background", "pref_drawer_opacity_level", "pref_custom_drawer_background_color"},
                {"pref_enable_custom_gradient_glow", "pref_glow_opacity", "pref_enable_custom_gradient_top_glow_color",
                        "pref_enable_custom_gradient_bottom_glow_color", "pref_glow_overflow"},
                {"pref_drawer_scroll_indicator_toggle", "pref_drawer_scroll_indicator"},
                {"pref_workspace_qsb_color_toggle", "pref_workspace_qsb_color", "pref_gicon_qsb_color"},
                {"pref_drawer_qsb_color_toggle", "pref_drawer_qsb_color", "pref_gicon_qsb_drawer_color"},
                {"pref_dock_background_color_toggle", "pref_dock_background_color"},
                {"pref_dock_indicator_color_toggle", "pref_dock_indicator_color"},
                {"pref_folder_background_color_toggle", "pref_folder_background_color"},
                {"pref_smartspace_color_toggle", "pref_smartspace_color"}};
        // The smartspace switch starts on, so the loop also covers a switch whose first click
        // removes rows rather than adding them.
        prefs.edit().putBoolean("pref_smartspace_color_toggle", true).commit();
        ColorPreferencesFragment page = openTab("tab_colors", ColorPreferencesFragment.class);
        // For each rule, the stored switch state is read (false when unset) and the rows are
        // checked, then the switch is clicked and the rows are checked again with the state
        // flipped. For a switch stored as false, the first round finds its rows absent and the
        // click adds them. The second click puts the switch back, so the rules do not affect one
        // another.
        for (String[] rule : rules) {
            boolean on = prefs.getBoolean(rule[0], false);
            for (int round = 0; round < 2; round++, on = !on) {
                for (int i = 1; i < rule.length; i++) {
                    assertEquals(rule[i], on, page.findPreference(rule[i]) != null);
                }
                click(page, rule[0]);
            }
        }
    }

    @Test
    public void iconPackAndShapeAreChosenFromTheirLists() {
        // Builds an installed package with an activity that answers the "org.adw.launcher.THEMES"
        // intent, so the icon pack list has one pack to offer besides the default.
        PackageInfo pack = new PackageInfo();
        pack.packageName = "org.example.icons";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        pack.applicationInfo.nonLocalizedLabel = "Example Icons";
        ComponentName activity = new ComponentName(pack.packageName, pack.packageName + ".Icons");
        shadowOf(app.getPackageManager()).installPackage(pack);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, new IntentFilter("org.adw.launcher.THEMES"));

        IconsFragment page = openTab("tab_iconography", IconsFragment.class);
        // Before any choice is made, the summary names the default pack.
        assertEquals(app.getString(R.string.icon_pack_default), page.iconPackPref.getSummary().toString());
        click(page, "iconpack");
        // Row 1 is the added pack. Choosing it stores the package name under
        // BitmapUtils.PREF_ICON_PACK and shows its label as the summary.
        Steps.chooseRow(1);
        assertEquals("org.example.icons", prefs.getString(BitmapUtils.PREF_ICON_PACK, null));
        assertEquals("Example Icons", page.iconPackPref.getSummary().toString());

        Preference shape = click(page, "pref_override_icon_shape");
        Steps.chooseRow(4);
        // The stored shape is the path value at the same index as the chosen row, and the summary
        // is that entry's display name.
        assertEquals(app.getResources().getStringArray(R.array.icon_shape_override_paths_values)[4],
                prefs.getString("pref_override_icon_shape", null));
        assertEquals(app.getString(R.string.icon_shape_circle), shape.getSummary().toString());
    }

    @Test
    public void badgesFollowTheSystemSettingAndAskForAccess() {
        // Badging is switched off in the system's secure settings before the page opens, so the
        // switch starts unchecked and the style row starts hidden.
        Settings.Secure.putInt(app.getContentResolver(), "notification_badging", 0);
        IconsFragment page = openTab("tab_iconography", IconsFragment.class);
        ButtonPreference badges = page.findPreference("pref_icon_badging");
        Preference style = page.findPreference("pref_icon_badging_style");
        assertFalse(badges.isChecked());
        assertFalse(style.isVisible());

        // Changed in the system's settings while this page waits behind them.
        settings.pause().stop();
        // The change is written while Settings is stopped and announced through the content
        // resolver. Once Settings starts again, the page must check the switch, store
        // pref_icon_badging and show the style row.
        Settings.Secure.putInt(app.getContentResolver(), "notification_badging", 1);
        app.getContentResolver().notifyChange(Settings.Secure.getUriFor("notification_badging"), null);
        settings.start().resume();
        Steps.idle();
        assertTrue(badges.isChecked());
        assertTrue(prefs.getBoolean("pref_icon_badging", false));
        assertTrue(style.isVisible());
        // Without notification access, the summary asks for it even though badging is on.
        assertEquals(app.getString(R.string.icon_badging_missing_access), badges.getSummary().toString());

        Preference dotSize = page.findPreference("pref_notification_dot_size");
        // The dot-size row stays disabled until its custom-size switch is turned on.
        assertFalse(dotSize.isEnabled());
        click(page, "pref_enable_custom_notification_dot_size");
        assertTrue(dotSize.isEnabled());
        // Once badging is on, clicking its row opens BadgeFragment, which the class-checking click
        // verifies.
        click(page, "pref_icon_badging", BadgeFragment.class);
    }

    @Test
    public void shapeColourNeedsTheBackShapeAndStaticMode() {
        IconsFragment page = openTab("tab_iconography", IconsFragment.class);
        ListPreference mode = page.findPreference("pref_draw_icon_shape_color_mode");
        // The mode row and the colour row both depend on the back-shape switch.
        assertFalse(mode.isEnabled());
        assertFalse(page.colorPref.isEnabled());

        click(page, "pref_draw_icon_back_shape");
        assertTrue(mode.isEnabled());
        assertTrue(page.colorPref.isEnabled());
        // Only the static mode uses the fixed colour: choosing "icon" disables the colour row
        // again, and static turns it back on for the picker.
        choose(mode, "icon");
        assertFalse(page.colorPref.isEnabled());
        choose(mode, "static");

        click(page, "pref_draw_icon_shape_color_mode_color");
        // The tag joins the fragment's class name and the preference key.
        pick("IconsFragment|pref_draw_icon_shape_color_mode_color", "#FF0000");
        assertEquals(0xFFFF0000, prefs.getInt("pref_draw_icon_shape_color_mode_color", 0));
        assertEquals("#FF0000", page.colorPref.getSummary().toString());
    }

    @Test
    public void dockPageFollowsItsSwitchesAndTakesTheTextColour() {
        // Steps.plus runs before Settings opens, so the Plus state is already set when the home
        // and icon pages are built.
        Steps.plus();
        IconsFragment icons = openTab("tab_iconography", IconsFragment.class);
        DockIconTextFragment page = click(icons, "dock_iconography", DockIconTextFragment.class);
        Preference text = page.findPreference("pref_enable_dock_icon_text");
        // The label row stays disabled until the custom switch is on. That switch also enables the
        // icon size row.
        assertFalse(text.isEnabled());
        click(page, "pref_enable_custom_dock_icon_text_color");
        assertTrue(text.isEnabled());
        assertTrue(page.findPreference("pref_custom_dock_icon_size").isEnabled());

        // The colour row is absent until its toggle is switched on, the same add-and-remove rule
        // the colours page follows.
        assertNull(page.findPreference("pref_custom_dock_icon_text_color"));
        click(page, "pref_custom_dock_icon_text_color_toggle");
        click(page, "pref_custom_dock_icon_text_color");
        // The sub-pages' pickers are tagged with BasePreferenceFragment and a short name, not with
        // their own class name.
        pick("BasePreferenceFragment|dock_icon_text_color", "#3366CC");
        assertEquals(0xFF3366CC, prefs.getInt("pref_custom_dock_icon_text_color", 0));
        assertEquals("#3366CC", page.textColorPref.getSummary().toString());
    }

    @Test
    public void folderPageFollowsItsSwitchesAndTakesTheTextColour() {
        Steps.plus();
        IconsFragment icons = openTab("tab_iconography", IconsFragment.class);
        FolderIconographyFragment page = click(icons, "folder_iconography", FolderIconographyFragment.class);
        Preference size = page.findPreference("pref_custom_folder_icon_size");
        Preference textSize = page.findPreference("pref_custom_folder_icon_text_size");
        assertFalse(size.isEnabled());
        assertFalse(textSize.isEnabled());

        // The tweaks switch enables both size rows. Folder labels start on, so the first label
        // click turns them off and disables the text size, and the second click restores it.
        click(page, "pref_enable_custom_folder_tweaks");
        assertTrue(size.isEnabled());
        assertTrue(textSize.isEnabled());
        click(page, "pref_enable_folder_icon_text");
        assertFalse(textSize.isEnabled());
        click(page, "pref_enable_folder_icon_text");

        assertNull(page.findPreference("pref_custom_folder_icon_text_color"));
        click(page, "pref_custom_folder_icon_text_color_toggle");
        click(page, "pref_custom_folder_icon_text_color");
        pick("BasePreferenceFragment|folder_icon_text_color", "#00FF00");
        assertEquals(0xFF00FF00, prefs.getInt("pref_custom_folder_icon_text_color", 0));
        assertEquals("#00FF00", page.colorPreference.getSummary().toString());
    }

    @Test
    public void appDrawerPageFollowsItsSwitchesAndTakesTheTextColour() {
        Steps.plus();
        IconsFragment icons = openTab("tab_iconography", IconsFragment.class);
        AppDrawerIconographyFragment page = click(icons, "appdrawer_iconography", AppDrawerIconographyFragment.class);
        Preference size = page.findPreference("pref_custom_icon_size");
        assertFalse(size.isEnabled());
        // On this page the text colour switch is also what enables the icon size row.
        click(page, "pref_enable_custom_icon_text_color");
        assertTrue(size.isEnabled());

        click(page, "pref_custom_icon_text_color_toggle");
        click(page, "pref_custom_icon_text_color");
        pick("BasePreferenceFragment|app_drawer_icon_text_color", "#445566");
        assertEquals(0xFF445566, prefs.getInt("pref_custom_icon_text_color", 0));
        assertEquals("#445566", page.textColorPreference.getSummary().toString());
    }

    @Test
    public void desktopLabelColourThroughThePicker() {
        Steps.plus();
        IconsFragment icons = openTab("tab_iconography", IconsFragment.class);
        // The desktop label page sits in another package but is opened from the icons page in the
        // same way.
        WorkspaceTextColorFragment page = click(icons, "workspace_iconography", WorkspaceTextColorFragment.class);
        assertNull(page.findPreference("pref_custom_workspace_icon_text_color"));
        click(page, "pref_custom_workspace_icon_text_color_toggle");
        click(page, "pref_custom_workspace_icon_text_color");
        pick("BasePreferenceFragment|workspace_icon_text_color", "#112233");
        assertEquals(0xFF112233, prefs.getInt("pref_custom_workspace_icon_text_color", 0));
        assertEquals("#112233", page.textColorPref.getSummary().toString());
    }

    @Test
    public void chosenFontIsStoredAndShownInThePreview() throws Exception {
        // A font copied from the app's assets into the cache dir is the file the document request
        // is answered with.
        File font = new File(app.getCacheDir(), "Sample.ttf");
        Files.copy(app.getAssets().open("fonts/GoogleSans-Regular.ttf"), font.toPath());
        Steps.plus();
        TypographyFragment page = openTab("tab_typography", TypographyFragment.class);
        click(page, "pref_font_path");
        // The row asks the system for a document through startActivityForResult. The request is
        // answered with a file URI, as a document picker would.
        Intent request = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(settings.get()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));

        // The file is copied, and the font loaded, on the worker thread; both end on the main one.
        String path = "";
        TextView sample = null;
        // Polls up to 200 times, 20 ms apart (about four seconds), idling the main looper each
        // time. It stops once a path is stored and the normal sample shows the Typeface that
        // loadFont returns for that path. The identity check relies on loadFont handing back the
        // same instance for the same path.
        for (int i = 0; i < 200 && (sample == null || sample.getTypeface() != FontLoader.loadFont(app, path, true)); i++) {
            Thread.sleep(20);
            Steps.idle();
            path = prefs.getString("pref_font_path", "");
            sample = path.isEmpty() ? null : settings.get().findViewById(R.id.text_normal);
        }
        // The stored path must name a file that exists, not only a non-empty string.
        assertTrue(path, new File(path).isFile());
        assertSame(FontLoader.loadFont(app, path, true), sample.getTypeface());
        // The other samples show the font in their own style.
        assertEquals(Typeface.BOLD, ((TextView) settings.get().findViewById(R.id.text_bold)).getTypeface().getStyle());
        assertEquals(Typeface.ITALIC, ((TextView) settings.get().findViewById(R.id.text_normal_italics)).getTypeface().getStyle());

        // The default row resets the path to an empty string and restores the default summary.
        click(page, "pref_font_default");
        assertEquals("", prefs.getString("pref_font_path", null));
        assertEquals(app.getString(R.string.typography_font_default), page.fontPref.getSummary().toString());
    }
}
