/*
 * Builds the smartspace settings screen from an XML preference resource and links its entries:
 * time and date exclude each other, turning weather off disables unit and location, and turning
 * events on disables time and date while enabling the event picker if entries were loaded. Showing
 * events needs READ_CALENDAR; without it the toggle asks for permission instead of changing. A
 * granted result for request code 13579 then applies the events-on state. calendarEventIds is
 * shared by that callback, the events toggle and the multi-choice picker, which saves checked IDs
 * as a string set. onCreatePreferences assigns the fields the listeners later read.
 */
package app.fingerprint;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.LooperExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

public class SmartspaceSettingsFragment extends QsbPreviewFragment {
    public SettingsActivity settingsActivity;
    /**
     * Fetched once in onCreatePreferences and reused as the rows of the calendar-app picker.
     */
    public List<LauncherActivityInfo> launcherActivities;
    public ListPreference temperatureUnitPreference;
    public Preference weatherLocationPreference;
    /**
     * Replaced by a new dialog on every click of the calendar-app entry.
     */
    public ProgressDialog loadingDialog;
    public SharedPreferences appPrefs;
    public Preference calendarAppPreference;
    /**
     * Reloaded when permission is granted or events are toggled. The picker reads it at click
     * time, so it lists the latest load.
     */
    public HashSet<String> calendarEventIds;

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // An empty results array counts as denied. Only the first result is checked.
        boolean calendarGranted =
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // On denial or another request code nothing changes, and the events switch stays
        // unchecked.
        if (requestCode == 13579 && calendarGranted) {
            findPreference("pref_smartspace_show_time").setEnabled(false);
            findPreference("pref_smartspace_show_date").setEnabled(false);
            calendarEventIds = new CalendarEventsLoader(settingsActivity).load();
            // The picker is usable only if at least one calendar entry was loaded.
            findPreference("pref_calendar_events").setEnabled(calendarEventIds.size() > 0);
            ((SwitchPreference) findPreference("pref_smartspace_show_events")).setChecked(true);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.widget_smartspace_preferences);
        // Assumes the host activity is a SettingsActivity; any other host throws
        // ClassCastException here.
        settingsActivity = (SettingsActivity) getActivity();
        appPrefs = App.getPrefs();
        launcherActivities = Utilities.getLauncherItems(settingsActivity);
        temperatureUnitPreference = findPreference("pref_temperature_unit");
        // An empty stored unit falls back to the country's default unit, so the list always
        // shows a selection.
        if (TextUtils.isEmpty(temperatureUnitPreference.getValue())) {
            temperatureUnitPreference.setValue(SearchSettingsFragment.getTemperatureUnitPref());
        }
        SwitchPreference showTimePref = findPreference("pref_smartspace_show_time");
        SwitchPreference showDatePref = findPreference("pref_smartspace_show_date");
        // The switch has already toggled when this runs, so isChecked is the new state. Checking
        // time unchecks date; unchecking time leaves date alone, so both may end up off.
        showTimePref.setOnPreferenceClickListener(
                preference -> {
                    if (showTimePref.isChecked()) {
                        showDatePref.setChecked(false);
                        appPrefs.edit().putBoolean("pref_smartspace_show_date", false).apply();
                    }
                    // Returning false leaves the click unconsumed, so the default preference
                    // handling still runs.
                    return false;
                });
        showDatePref.setOnPreferenceClickListener(
                preference -> {
                    if (showDatePref.isChecked()) {
                        showTimePref.setChecked(false);
                        appPrefs.edit().putBoolean("pref_smartspace_show_time", false).apply();
                    }
                    return false;
                });
        SwitchPreference showWeatherPref = findPreference("pref_smartspace_show_weather");
        // Weather counts as shown when nothing is stored yet.
        showWeatherPref.setChecked(appPrefs.getBoolean("pref_smartspace_show_weather", true));
        // The listener also uses weatherLocationPreference, which is assigned below. It only runs
        // on user changes, after setup has finished.
        showWeatherPref.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    temperatureUnitPreference.setEnabled((boolean) newValue);
                    weatherLocationPreference.setEnabled((boolean) newValue);
                    return true;
                });
        temperatureUnitPreference.setEnabled(showWeatherPref.isChecked());
        weatherLocationPreference = findPreference("pref_weather_owm_location");
        // Shows the stored location, or an empty summary if none is saved.
        weatherLocationPreference.setSummary(
                appPrefs.getString("pref_weather_owm_location", ""));
        weatherLocationPreference.setEnabled(showWeatherPref.isChecked());
        weatherLocationPreference.setOnPreferenceChangeListener(
                SmartspaceSettingsFragment::updateSummary);
        final Preference calendarEvents = findPreference("pref_calendar_events");
        CalendarEventsLoader calendarLoader = new CalendarEventsLoader(settingsActivity);
        calendarEventIds = calendarLoader.load();
        calendarEvents.setOnPreferenceClickListener(
                preference -> {
                    // Null IDs are dropped. The remaining IDs serve as both dialog labels and
                    // saved values.
                    final List<String> values = new ArrayList<>();
                    for (final String value : calendarEventIds) {
                        if (value != null) {
                            values.add(value);
                        }
                    }
                    final String[] eventIds = values.toArray(new String[values.size()]);
                    final Set<String> savedIds =
                            appPrefs.getStringSet("pref_calendar_events_values", new HashSet<>());
                    final boolean[] checkedItems = new boolean[eventIds.length];
                    for (int i = 0; i < eventIds.length; i++) {
                        // Pre-checks each entry whose ID is already saved.
                        checkedItems[i] = savedIds.contains(eventIds[i]);
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
                    builder.setTitle(getString(R.string.smartspace_events_picker_label));
                    builder.setMultiChoiceItems(
                            eventIds,
                            checkedItems,
                            (d, which, isChecked) -> {
                                // Removing the key before putting it back makes the edited set get
                                // written even though it is the same object the preferences
                                // returned.
                                appPrefs.edit().remove("pref_calendar_events_values").apply();
                                if (isChecked) {
                                    // which indexes eventIds, in the same order as the dialog
                                    // rows.
                                    savedIds.add(eventIds[which]);
                                } else {
                                    savedIds.remove(eventIds[which]);
                                }
                                appPrefs
                                        .edit()
                                        .putStringSet("pref_calendar_events_values", savedIds)
                                        .apply();
                            });
                    // Choices are saved on every tap, so OK only has to close the dialog.
                    builder.setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss());
                    builder.create();
                    builder.show();
                    return false;
                });
        SwitchPreference showEventsPref = findPreference("pref_smartspace_show_events");
        // When smartspace sits in the dock, events are unchecked and disabled, and the summary
        // says why.
        if (appPrefs.getBoolean("pref_show_smartspace_in_dock", false)) {
            showEventsPref.setEnabled(false);
            showEventsPref.setChecked(false);
            showEventsPref.setSummary(R.string.smartspace_events_disabled_on_dock);
        }
        boolean hasRequiredPermission =
                ContextCompat.checkSelfPermission(
                                settingsActivity,
                                Manifest.permission.READ_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED;
        // Checked only if the stored flag (default true) is set and the permission is held, so
        // without the permission it always starts unchecked.
        showEventsPref.setChecked(
                appPrefs.getBoolean("pref_smartspace_show_events", true) && hasRequiredPermission);
        showEventsPref.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    // Checked again at toggle time, because the permission can be granted or
                    // revoked after the screen was built.
                    if (ContextCompat.checkSelfPermission(
                                    settingsActivity, Manifest.permission.READ_CALENDAR)
                            == PackageManager.PERMISSION_GRANTED) {
                        showTimePref.setEnabled(!((boolean) newValue));
                        showDatePref.setEnabled(!((boolean) newValue));
                        // Reloaded on every toggle, on or off, before the picker's enabled state
                        // is decided.
                        calendarEventIds = calendarLoader.load();
                        calendarEvents.setEnabled(
                                (boolean) newValue && calendarEventIds.size() > 0);
                        return true;
                    } else {
                        // Returning false rejects the change, so the switch stays off until a
                        // grant is handled.
                        new PermissionRequester()
                                .request(
                                        getFragmentManager(),
                                        "calendar_access");
                        return false;
                    }
                });
        // The starting states repeat the listener's rules for the initial value of the events
        // switch.
        showTimePref.setEnabled(!showEventsPref.isChecked());
        showDatePref.setEnabled(!showEventsPref.isChecked());
        calendarEvents.setEnabled(
                showEventsPref.isChecked() && calendarEventIds.size() > 0);
        calendarAppPreference = findPreference("pref_calendar_app");
        calendarAppPreference.setOnPreferenceClickListener(
                (preference) -> {
                    loadingDialog = new ProgressDialog(settingsActivity);
                    loadingDialog.setMessage(
                            getString(R.string.backgrounded_dialog_loading));
                    // Indeterminate and not cancelable, so the user cannot dismiss it while the
                    // task runs.
                    loadingDialog.setIndeterminate(true);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    // Runs DialogDismissTask for this fragment on the launcher's worker looper,
                    // off the UI thread.
                    new LooperExecutor(LauncherModel.getWorkerLooper())
                            .execute(new DialogDismissTask(this));
                    return true;
                });
        // Shows the stored app name, or the default summary if no name has been saved.
        calendarAppPreference.setSummary(
                appPrefs.getString("pref_calendar_app_name", getString(R.string.calendar_to_launch_summary)));
        // Registers this fragment for every change in the app's shared preferences.
        appPrefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Lists launcherActivities in a dialog. A tap stores the chosen package and its label. A row
     * whose entry is null stores a null package and restores the default summary text.
     */
    public final void showCalendarAppPicker(Preference pref, Context context) {
        AppListAdapter adapter = new AppListAdapter(
                context,
                launcherActivities,
                "pref_calendar_app",
                true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(adapter, (dialogInterface, i) -> {
            LauncherActivityInfo info = adapter.entries.get(i);
            String packageName = info == null ? null : info.getApplicationInfo().packageName;
            appPrefs.edit().putString("pref_calendar_app", packageName).apply();
            String resultingName = packageName == null ? getString(R.string.calendar_to_launch_summary) : info.getLabel().toString();
            appPrefs.edit().putString("pref_calendar_app_name", resultingName).apply();
            // Goes through the activity's UI thread, so the summary is updated there whichever
            // thread calls it.
            settingsActivity.runOnUiThread(() -> pref.setSummary(resultingName));
        });
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On first creation there is no saved state, so a new bundle is made to carry the key.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // Tells the base fragment which settings page is being shown
        savedInstanceState.putString("bundle_extending_class", "class_smartspace");
        super.onCreate(savedInstanceState);
    }

    /**
     * Static so it can be used as a method reference. It assumes the new value is a String, and
     * returning true lets the value be stored.
     */
    public static boolean updateSummary(Preference pref, Object newValue) {
        pref.setSummary((String)newValue);
        return true;
    }
}
