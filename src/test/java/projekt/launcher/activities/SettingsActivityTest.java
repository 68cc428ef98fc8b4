/*
 * Robolectric tests of the Settings screen. They cover the home page's rows and tabs, launch
 * extras, the redirect when the launcher has not run, the default-home offer, one-shot dialogs
 * driven by locked preferences, preference search and the colour picker. Each test opens Settings
 * through Steps.settings, which starts the launcher first when none is running. The test then
 * drives views or listeners and idles the main looper so fragment transactions have been committed
 * before it asserts. tearDown calls Steps.reset, which clears the static state these tests change,
 * such as the preloaded fragment list and the pending-load flag.
 */
package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.fingerprint.ColorPreferencesFragment;
import app.fingerprint.DialogHost;
import app.fingerprint.HomeSettingsFragment;
import app.fingerprint.IntegrationsFragment;
import app.fingerprint.SearchSettingsFragment;
import common.SettingsSearchFragment;
import projekt.launcher.App;
import projekt.launcher.ProjektDummyLauncher;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.views.ColorPickerPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void tearDown() {
        Steps.reset();
    }

    /** The launcher first, then Settings with the given intent. */
    private static SettingsActivity open(Intent intent) {
        return Steps.settings(intent).get();
    }

    /**
     * Both the visible page and the title bar are checked, because each navigation has to update
     * them together.
     */
    private static void assertPage(SettingsActivity settings, String page, String title) {
        assertEquals(page, settings.getVisibleFragment().getClass().getSimpleName());
        assertEquals(title, settings.titleView.getText().toString());
    }

    @Test
    public void homePageTabsOpenTheirPagesAndBackReturnsHome() {
        // Plus is bought first so that tabs gated on it open their pages instead of a lock dialog.
        Steps.plus();
        SettingsActivity settings = open(new Intent());
        assertPage(settings, "HomeSettingsFragment", "Settings");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.back).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.search).getVisibility());
        // The save button is hidden on the home page. The search page shows it, as the search test
        // checks.
        assertEquals(View.GONE, settings.findViewById(R.id.save).getVisibility());
        // The top level of the screen holds exactly five preferences, so adding or removing a
        // top-level row fails here.
        assertEquals(5, Steps.home(settings).getPreferenceScreen().getPreferenceCount());
        // With no app store on the device, rating leaves Settings as it is.
        shadowOf(settings.getApplication()).checkActivities(true);
        Steps.home(settings).findPreference("rate_app").performClick();
        shadowOf(settings.getApplication()).checkActivities(false);

        // Each row holds a preference key, the simple class name of its click listener, the page
        // fragment it opens and the title shown. For example, tab_pages opens InterfaceFragment
        // titled Interface, so a key does not always match its page's name.
        String[][] tabs = {
                {"tab_colors", "ColorsTabListener", "ColorPreferencesFragment", "Colors"},
                {"tab_iconography", "IconographyTabListener", "IconsFragment", "Iconography"},
                {"tab_typography", "TypographyTabListener", "TypographyFragment", "Typography"},
                {"tab_grid", "GridTabListener", "GridPreferencesFragment", "Grids"},
                {"tab_pages", "PagesTabListener", "InterfaceFragment", "Interface"},
                {"tab_widgets", "WidgetsTabListener", "SearchSettingsFragment", "Widgets"},
                {"tab_animations", "AnimationsTabListener", "AnimationsFragment", "Animations"},
                {"tab_gestures", "GesturesTabListener", "GesturesFragment", "Gestures"},
                {"tab_integrations", "IntegrationsTabListener", "IntegrationsFragment", "Integrations"},
                {"tab_debugging", "DebuggingTabListener", "DebuggingFragment", "Debugging"}};
        for (String[] tab : tabs) {
            Preference pref = Steps.home(settings).findPreference(tab[0]);
            Preference.OnPreferenceClickListener listener = pref.getOnPreferenceClickListener();
            assertEquals(tab[1], listener.getClass().getSimpleName());
            // The listener is called directly after its class has been asserted, so the test
            // covers both which listener is attached and what it does.
            listener.onPreferenceClick(pref);
            Steps.idle();
            assertPage(settings, tab[2], tab[3]);

            // Back returns home after every page, so each iteration starts from the home page.
            settings.findViewById(R.id.back).performClick();
            Steps.idle();
            assertPage(settings, "HomeSettingsFragment", "Settings");
        }

        // Back on the home page starts the home intent, so the user lands on the launcher.
        settings.findViewById(R.id.back).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void launchExtrasOpenTheirPages() {
        SettingsActivity widgets = open(new Intent().putExtra("launch_widgets_fragment", true));
        assertPage(widgets, "SearchSettingsFragment", "Widgets");
        // Opened by this extra, the widgets page has no home page beneath it, so back finishes the
        // activity.
        widgets.onBackPressed();
        assertTrue(widgets.isFinishing());

        SettingsActivity colors = open(new Intent().putExtra("launch_color_fragment", true));
        assertPage(colors, "ColorPreferencesFragment", "Colors");
        // The colors extra puts its page on top of the home page, so here back returns home
        // instead of finishing.
        colors.onBackPressed();
        Steps.idle();
        assertPage(colors, "HomeSettingsFragment", "Settings");
    }

    @Test
    public void withoutLauncherItOpensTheLauncherAndFinishes() {
        // Built directly after reset, with no launcher started, so LauncherAppState.INSTANCE is
        // null.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.isFinishing());
        assertEquals(ProjektLauncher.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The activity finishes before adding any page.
        assertTrue(settings.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void setDefaultHomeIsOfferedWhileAnotherAppIsHomeAndShowsTheChooser() {
        // This launcher is the home app: nothing to offer
        SettingsActivity settings = open(new Intent());
        assertNull(Steps.home(settings).findPreference("set_default"));

        PackageManager pm = settings.getPackageManager();
        // Installs com.other.home with the activity com.other.home.Main and makes it resolve the
        // home intent, so another app now answers as home.
        ComponentName other = Steps.installApp("com.other.home", "Other Home");
        ResolveInfo otherHome = new ResolveInfo();
        otherHome.activityInfo = new ActivityInfo();
        otherHome.activityInfo.packageName = other.getPackageName();
        otherHome.activityInfo.name = other.getClassName();
        shadowOf(pm).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), otherHome);

        // Settings is reopened because the offer is decided when the home page is built.
        settings = open(new Intent());
        Preference setDefault = Steps.home(settings).findPreference("set_default");
        // The summary is the other home app's label.
        assertEquals("Other Home", setDefault.getSummary().toString());
        setDefault.performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags());
        // The second home activity is back to its manifest state (disabled)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(
                new ComponentName(settings, ProjektDummyLauncher.class)));
    }

    @Test
    public void lockedFlagDialogsShowOnce() {
        SharedPreferences locked = App.getLockedPrefs();
        // commit() writes synchronously, so Settings sees all three flags when it starts.
        locked.edit().putBoolean("pref_should_be_grateful", true)
                .putBoolean("pref_show_verification_error", true)
                .putBoolean("pref_show_verification_failed", true).commit();
        open(new Intent());
        // One dialog is shown for each flag that was set.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // The appreciation dialog records that it has been shown, while the two verification flags
        // are removed rather than set to false. Either way, none of the dialogs fires again.
        assertTrue(locked.getBoolean("pref_appreciation_showed", false));
        assertFalse(locked.contains("pref_show_verification_error"));
        assertFalse(locked.contains("pref_show_verification_failed"));

        // This empties the shadow's list of shown dialogs so that the second open is counted on
        // its own.
        ShadowDialog.reset();
        open(new Intent());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void searchListsMatchingPreferencesWithTheirPageAndOpensIt() {
        SettingsActivity settings = open(new Intent());
        settings.findViewById(R.id.search).performClick();
        Steps.idle();
        Fragment search = settings.getVisibleFragment();
        assertTrue(search instanceof SettingsSearchFragment);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.search).getVisibility());

        ((EditText) search.getView().findViewById(R.id.search_field)).setText("ACCENT");
        ListView results = search.getView().findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Accent colour", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The second line of a result names the page that holds the preference.
        assertEquals("Colors", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // Opening a result goes to its page and brings the search button back.
        results.performItemClick(row, 0, 0);
        Steps.idle();
        assertPage(settings, "ColorPreferencesFragment", "Colors");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.search).getVisibility());
        // The result's page was opened on top of the search page, so two back presses pass back
        // through search to reach home.
        settings.onBackPressed();
        Steps.idle();
        settings.onBackPressed();
        Steps.idle();
        assertPage(settings, "HomeSettingsFragment", "Settings");

        // Typography needs Plus: its result leads where the home page's row does.
        searchFor(settings, "font file");
        // Looked up by the AppCompat title id, the dialog's title is the Plus lock dialog's title.
        TextView dialogTitle = Steps.latestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(settings.getString(R.string.launcher_plus_dialog_title), dialogTitle.getText().toString());
        assertTrue(settings.getVisibleFragment() instanceof SettingsSearchFragment);
        // Opened straight into a page, with no home page, the lock holds as well.
        settings = open(new Intent("ninja.sesame.app.action.CONFIG_INTEGRATION"));
        searchFor(settings, "font file");
        assertTrue(settings.getVisibleFragment() instanceof SettingsSearchFragment);
        // After the purchase, a fresh Settings opens the same result into its page.
        Steps.plus();
        settings = open(new Intent());
        searchFor(settings, "font file");
        assertPage(settings, "TypographyFragment", "Typography");
    }

    /** Searches from the bar and picks the first result. */
    private static void searchFor(SettingsActivity settings, String query) {
        // Opens the search page, types the query and clicks the first result. With no results, the
        // adapter lookup at position 0 fails.
        settings.findViewById(R.id.search).performClick();
        Steps.idle();
        View search = settings.getVisibleFragment().getView();
        ((EditText) search.findViewById(R.id.search_field)).setText(query);
        ListView results = search.findViewById(R.id.search_results);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Steps.idle();
    }

    @Test
    public void searchIndexesThePagesItselfWhenSettingsWasNotPreloaded() {
        // The launcher is started, then its pending-load flag is cleared so that Settings is not
        // preloaded into preferenceFragments.
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        ProjektLauncher.pendingFragmentLoad = false;
        SettingsActivity settings = open(new Intent());
        // The empty list shows nothing was preloaded, so search has to index the pages itself.
        assertTrue(SettingsActivity.preferenceFragments.isEmpty());
        settings.findViewById(R.id.search).performClick();
        Steps.idle();
        SettingsSearchFragment search = (SettingsSearchFragment) settings.getVisibleFragment();
        // Each match pairs a preference with its page class, and the first match for "accent"
        // belongs to ColorPreferencesFragment.
        search.search("accent");
        assertEquals(ColorPreferencesFragment.class, search.matches.get(0).getValue());
        // A query of only spaces gives no matches.
        search.search("  ");
        assertTrue(search.matches.isEmpty());
    }

    @Test
    public void colourPickerStoresTheChosenColourInItsPage() {
        SettingsActivity settings = open(new Intent());
        PreferenceFragmentCompat colors = Steps.tab(settings, "tab_colors");
        // The colour row is absent until its toggle is on.
        assertNull(colors.findPreference("pref_dock_background_color"));
        colors.findPreference("pref_dock_background_color_toggle").performClick();
        // Turning the toggle on stores true and adds the colour row to the page.
        assertTrue(App.getPrefs().getBoolean("pref_dock_background_color_toggle", false));
        ColorPickerPreference row = colors.findPreference("pref_dock_background_color");
        row.performClick();
        Steps.idle();
        // The picker is a DialogHost fragment found by a tag made of the page's name and a colour
        // key.
        DialogHost dialog = (DialogHost) settings.getSupportFragmentManager()
                .findFragmentByTag("ColorPreferencesFragment|dock_background");
        assertTrue(dialog.getDialog().isShowing());

        // A translucent colour shows its six colour digits.
        ((EditText) dialog.getDialog().findViewById(R.id.color_picker_hex)).setText("#0A112233");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        // The stored int keeps the alpha as 0x0A112233, and the row's color field holds the same
        // int. Only the summary drops the alpha, giving #112233.
        assertEquals(0x0A112233, App.getPrefs().getInt("pref_dock_background_color", 0));
        assertEquals("#112233", row.getSummary().toString());
        assertEquals(0x0A112233, row.color);
    }
}
