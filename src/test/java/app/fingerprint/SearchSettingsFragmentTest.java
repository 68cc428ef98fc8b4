/*
 * Exercises the search and widget settings. This covers the dock, desktop and drawer search-bar
 * switches, the bar options page with its live preview, and the smartspace page with its weather,
 * time and date, events and calendar-app options, along with the static temperature-unit rule.
 * openWidgets opens Settings on the widgets tab and keeps the activity in the settings field,
 * which shown and the permission calls use. shown idles first so that a pending fragment
 * transaction has committed before the container is read. click does not idle, so the checks right
 * after it see only changes made during the click itself.
 */
package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.qsb.HotseatQsbWidget;

@RunWith(RobolectricTestRunner.class)
public class SearchSettingsFragmentTest {
    /**
     * Set by openWidgets. The temperature test never opens Settings and leaves it unset.
     */
    private SettingsActivity settings;

    @After
    public void tearDown() {
        Steps.reset();
    }

    private SearchSettingsFragment openWidgets() {
        settings = Steps.openSettings();
        return Steps.tab(settings, "tab_widgets");
    }

    private Fragment shown() {
        Steps.idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(BasePreferenceFragment page, String key) {
        page.findPreference(key).performClick();
    }

    @Test
    public void searchBarsTurnEachOtherOffAndTheBarPreviewFollowsItsOptions() {
        SearchSettingsFragment page = openWidgets();
        SwitchPreference dock = page.findPreference("pref_show_dock_search_bar");
        SwitchPreference workspace = page.findPreference("pref_show_workspace_search_bar");
        Preference barOptions = page.findPreference("google_qsb");
        // The dock bar starts on, and while it is on the desktop bar cannot be switched on: the
        // two bars exclude each other.
        assertFalse(workspace.isEnabled());

        click(page, "pref_show_dock_search_bar");
        assertFalse(App.getPrefs().getBoolean("pref_show_dock_search_bar", true));
        assertTrue(workspace.isEnabled());
        // With the dock bar off and no other bar on, the bar options row is disabled.
        assertFalse(barOptions.isEnabled());

        click(page, "pref_show_workspace_search_bar");
        assertTrue(App.getPrefs().getBoolean("pref_show_workspace_search_bar", false));
        // Turning the desktop bar on disables the dock switch and re-enables the bar options.
        assertFalse(dock.isEnabled());
        assertTrue(barOptions.isEnabled());

        // The drawer bar alone keeps the bar options open.
        click(page, "pref_show_drawer_search_bar");
        click(page, "pref_show_workspace_search_bar");
        assertTrue(dock.isEnabled());
        assertTrue(barOptions.isEnabled());

        barOptions.performClick();
        QsbSettingsFragment qsb = (QsbSettingsFragment) shown();
        // The preview's first child is a HotseatQsbWidget. It is rebuilt when an option changes,
        // so it is fetched again after the mic switch is clicked.
        HotseatQsbWidget bar = (HotseatQsbWidget) qsb.previewContainer.getChildAt(0);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.qsb_mic).getVisibility());
        click(qsb, "pref_show_search_bar_mic");
        bar = (HotseatQsbWidget) qsb.previewContainer.getChildAt(0);
        assertEquals(View.GONE, bar.findViewById(R.id.qsb_mic).getVisibility());
    }

    @Test
    public void smartspacePageStoresItsOptionsAndPicksTheCalendarApp() {
        Steps.plus();
        Steps.installApp("com.example.calendar", "Agenda");
        SearchSettingsFragment widgets = openWidgets();
        // The click listener is called directly with a null preference, so the page opens without
        // going through the preference view.
        widgets.findPreference("google_smartspace").getOnPreferenceClickListener().onPreferenceClick(null);
        SmartspaceSettingsFragment page = (SmartspaceSettingsFragment) shown();
        View preview = page.previewContainer.getChildAt(0);
        assertNotNull(preview);

        // The unit defaults to the country's (the test locale is the US).
        assertEquals("use_fahrenheit", App.getPrefs().getString("pref_temperature_unit", null));
        click(page, "pref_smartspace_show_weather");
        assertFalse(App.getPrefs().getBoolean("pref_smartspace_show_weather", true));
        // Turning weather off disables the location and unit rows. The location listener still
        // accepts a new value and shows it as the summary.
        assertFalse(page.weatherLocationPreference.isEnabled());
        assertFalse(page.temperatureUnitPreference.isEnabled());
        assertTrue(page.weatherLocationPreference.callChangeListener("Berlin"));
        assertEquals("Berlin", page.weatherLocationPreference.getSummary());

        // Time and date exclude each other, and the preview follows.
        click(page, "pref_smartspace_show_time");
        click(page, "pref_smartspace_show_date");
        assertFalse(App.getPrefs().getBoolean("pref_smartspace_show_time", true));
        assertTrue(App.getPrefs().getBoolean("pref_smartspace_show_date", false));
        // Switching from time to date replaces the preview view instead of updating it in place.
        assertNotSame(preview, page.previewContainer.getChildAt(0));

        // Events need calendar access: asked first, switched on once granted.
        SwitchPreference events = page.findPreference("pref_smartspace_show_events");
        events.performClick();
        Steps.idle();
        // The first tap only shows the calendar_access dialog, and the switch stays off.
        assertFalse(events.isChecked());
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("calendar_access"));
        // A cancelled request gives no results and leaves the switch off.
        settings.onRequestPermissionsResult(13579, new String[0], new int[0]);
        assertFalse(events.isChecked());
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        settings.onRequestPermissionsResult(13579, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted and reported under the same request code, the page turns
        // events on, which keeps the time row disabled.
        assertTrue(events.isChecked());
        assertFalse(page.findPreference("pref_smartspace_show_time").isEnabled());

        click(page, "pref_calendar_app");
        // Lets the app list load off the main thread before the dialog is checked. The loading
        // dialog must be gone by then.
        Steps.idleModel();
        assertFalse(page.loadingDialog.isShowing());
        // Position 1 in the list is the installed calendar app, which is stored by its package
        // name.
        Steps.latestDialog().getListView().performItemClick(null, 1, 1);
        Steps.idle();
        assertEquals("com.example.calendar", App.getPrefs().getString("pref_calendar_app", null));
        // The app's label is stored with it and shown.
        String name = App.getPrefs().getString("pref_calendar_app_name", null);
        // The stored label differs from the placeholder summary, and it becomes the row's summary.
        assertNotEquals(settings.getString(R.string.calendar_to_launch_summary), name);
        assertEquals(name, page.calendarAppPreference.getSummary());
    }

    @Test
    public void temperatureUnitIsFahrenheitOnlyInTheUs() {
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        TelephonyManager telephony = App.getInstance().getSystemService(TelephonyManager.class);
        // Before any country is set, the result is Fahrenheit.
        assertEquals("use_fahrenheit", SearchSettingsFragment.getTemperatureUnitPref());
        shadowOf(telephony).setNetworkCountryIso("de");
        // The unit follows the network country: "de" gives Celsius, and an upper-case "US" gives
        // Fahrenheit again.
        assertEquals("use_celsius", SearchSettingsFragment.getTemperatureUnitPref());
        shadowOf(telephony).setNetworkCountryIso("US");
        assertEquals("use_fahrenheit", SearchSettingsFragment.getTemperatureUnitPref());
    }
}
