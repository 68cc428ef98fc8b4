/*
 * Builds the gesture settings screen from XML and wires eight gesture list preferences plus a
 * lock-screen-mode list. Choosing "custom_app" for a gesture stores that gesture's package key in
 * the static currentPrefKey, shows a progress dialog and runs an AppLoadTask on the launcher
 * worker looper with this fragment and the preference. showAppPicker, also reachable through
 * showAppPickerFor, then saves the chosen package under currentPrefKey and puts the app label in
 * the summary. A lock-screen choice opens the matching permission request, and at creation every
 * stored key but the excluded one is passed to setPreferencePro.
 */
package projekt.launcher.fragments.behaviour;

import android.app.ProgressDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.LooperExecutor;

import app.fingerprint.ScreenLockHelper;
import app.fingerprint.AppListAdapter;
import app.fingerprint.GestureLabels;
import app.fingerprint.AppLoadTask;
import app.fingerprint.BasePreferenceFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Settings fragment whose instance fields are filled in onCreatePreferences and read later by the
 * listeners and the app picker, so those run only after creation.
 */
@SuppressWarnings("ConstantConditions")
public class GesturesFragment extends BasePreferenceFragment {

    /**
     * Launchable activities loaded once at creation and handed to each app picker's adapter.
     */
    public List<LauncherActivityInfo> launcherItems;
    /**
     * A new dialog is created for each custom-app choice, and this field holds only the most
     * recent one.
     */
    public ProgressDialog loadingDialog;
    public Context context;
    /**
     * Read when the field is initialised, and used both to restore summaries and to save picked
     * packages.
     */
    public SharedPreferences prefs = App.getPrefs();
    /**
     * Keys named here are skipped when stored keys are passed to setPreferencePro at the end of
     * onCreatePreferences.
     */
    public static final String[] excludedPrefs = {
            "pref_home_down_action"
    };
    /**
     * Static, so it is shared by every instance. It holds the package key of the gesture currently
     * being edited, and the app chooser writes the chosen package under it.
     */
    public static String currentPrefKey;

    /**
     * The XML must be added before any findPreference call, and context must be set before the
     * loops and listeners below use it.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.gestures_preferences);

        context = getContext();
        launcherItems = Utilities.getLauncherItems(context);

        ListPreference doubleTap = (ListPreference) findPreference("pref_double_tap_action");
        ListPreference twoFingerDoubleTap = (ListPreference) findPreference("pref_two_finger_double_tap_action");
        ListPreference swipeUp = (ListPreference) findPreference("pref_swipe_up_action");
        ListPreference twoFingerSwipeUp = (ListPreference) findPreference("pref_two_finger_swipe_up_action");
        ListPreference swipeDown = (ListPreference) findPreference("pref_swipe_down_action");
        ListPreference twoFingerSwipeDown = (ListPreference) findPreference("pref_two_finger_swipe_down_action");
        ListPreference home = (ListPreference) findPreference("pref_home_down_action");
        ListPreference back = (ListPreference) findPreference("pref_back_down_action");

        ListPreference lockScreenMode = (ListPreference) findPreference("pref_lock_screen_mode");
        // Entries and values both switch on the same ATLEAST_P test, so the two arrays stay
        // paired.
        lockScreenMode.setEntries(Utilities.ATLEAST_P ?
                R.array.screen_lock_entries : R.array.screen_lock_entries_pre_p);
        lockScreenMode.setEntryValues(Utilities.ATLEAST_P ?
                R.array.screen_lock_values : R.array.screen_lock_values_pre_p);

        // Returns true in every case, so the new mode is saved even before the requested
        // permission is granted; the request methods' boolean results are not used here.
        lockScreenMode.setOnPreferenceChangeListener((pref, newValue) -> {
            switch ((String) newValue) {
                case "screen_lock_accessibility":
                    requestAccessibilityService(context);
                    break;
                case "screen_lock_device_admin":
                    requestDeviceAdmin(context);
                    break;
                case "screen_lock_rooted":
                    ScreenLockHelper.Companion.requestRootAccess(context);
                    break;
            }
            return true;
        });

        // Applies only when the entries hold zero or one element, and then also sets the
        // pages_lock_mode_default_forced string.
        if (!(lockScreenMode.getEntries().length > 1)) {
            lockScreenMode.setEnabled(false);
            lockScreenMode.setSummary(R.string.pages_lock_mode_default_forced);
        }

        // Used only to restore summaries for gestures already set to a custom app.
        ListPreference[] listPreferences = new ListPreference[]{
                doubleTap, twoFingerDoubleTap, swipeUp, twoFingerSwipeUp,
                swipeDown, twoFingerSwipeDown, home, back
        };

        for (ListPreference listPref : listPreferences) {
            String value = prefs.getString(listPref.getKey(), null);
            // Only gestures whose saved action is "custom_app" get an app-label summary; the
            // others keep the summary the XML gives them.
            if (value != null && value.equals("custom_app")) {
                // Preference holding the package chosen for this gesture
                String key;
                // Maps each action key to its package key; the listeners below use the same pairs,
                // so a new gesture needs an entry in both places.
                switch (listPref.getKey()) {
                    case "pref_double_tap_action":
                        key = "pref_double_tap_package";
                        break;
                    case "pref_two_finger_double_tap_action":
                        key = "pref_two_finger_double_tap_package";
                        break;
                    case "pref_swipe_up_action":
                        key = "pref_swipe_up_package";
                        break;
                    case "pref_two_finger_swipe_up_action":
                        key = "pref_two_finger_swipe_up_package";
                        break;
                    case "pref_swipe_down_action":
                        key = "pref_swipe_down_package";
                        break;
                    case "pref_two_finger_swipe_down_action":
                        key = "pref_two_finger_swipe_down_package";
                        break;
                    case "pref_home_down_action":
                        key = "pref_home_down_package";
                        break;
                    case "pref_back_down_action":
                        key = "pref_back_down_package";
                        break;
                    default:
                        key = null;
                        break;
                }
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo;
                try {
                    // If the saved package is no longer installed, the lookup throws, appInfo
                    // becomes null and the summary is left unchanged.
                    appInfo = packageManager.getApplicationInfo(prefs.getString(key, null), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    appInfo = null;
                }
                String appName = appInfo != null ?
                        packageManager.getApplicationLabel(appInfo).toString() :
                        null;
                if (appName != null) {
                    // For an app labelled "Camera", the label fills the placeholder in
                    // gesture_action_custom_app_dynamic.
                    listPref.setSummary(String.format(
                            getString(R.string.gesture_action_custom_app_dynamic), appName));
                }
            }
        }

        // Each listener passes the package key that pairs with its own action key in the switch
        // above.
        doubleTap.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(doubleTap, "pref_double_tap_package",
                        (String) newValue));
        twoFingerDoubleTap.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(twoFingerDoubleTap, "pref_two_finger_double_tap_package",
                        (String) newValue));
        swipeUp.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(swipeUp, "pref_swipe_up_package",
                        (String) newValue));
        twoFingerSwipeUp.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(twoFingerSwipeUp, "pref_two_finger_swipe_up_package",
                        (String) newValue));
        swipeDown.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(swipeDown, "pref_swipe_down_package",
                        (String) newValue));
        twoFingerSwipeDown.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(twoFingerSwipeDown, "pref_two_finger_swipe_down_package",
                        (String) newValue));
        home.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(home, "pref_home_down_package",
                        (String) newValue));
        back.setOnPreferenceChangeListener((pref, newValue) ->
                applyGestureAction(back, "pref_back_down_package",
                        (String) newValue));

        // Reads every key in the store this screen's preference manager uses, looked up by its
        // name.
        Map<String, ?> map = context.getSharedPreferences(
                getPreferenceManager().getSharedPreferencesName(), Context.MODE_PRIVATE).getAll();

        Set<String> set = new HashSet<>();
        // With the single excluded key, the inner loop adds every stored key except
        // "pref_home_down_action"; a key can be added more than once, but the set keeps one copy.
        for (String key : map.keySet()) {
            for (String item : excludedPrefs) {
                if (!item.equals(key)) {
                    set.add(key);
                }
            }
        }
        for (String key : set) {
            Preference pref = findPreference(key);
            // The third argument is whether isProApp() returns exactly this constant.
            Utilities.setPreferencePro(getActivity(), pref, Utilities.isProApp() == 57895187);
        }
    }

    /**
     * Relies on currentPrefKey having been set by applyGestureAction, because the adapter and the
     * saved value both use it.
     */
    public final void showAppPicker(ListPreference preference) {
        AppListAdapter adapter = new AppListAdapter(context, launcherItems, currentPrefKey, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // which is the clicked row; a null entry stores a null package and leaves the summary
            // unchanged.
            LauncherActivityInfo item = adapter.entries.get(which);

            String selectedPackage;
            if (item == null) {
                selectedPackage = null;
            } else {
                selectedPackage = item.getApplicationInfo().packageName;
            }

            // apply() writes asynchronously, so the value may reach disk after the dialog closes.
            prefs.edit().putString(currentPrefKey, selectedPackage).apply();
            if (item != null) {
                // The summary update is posted to the UI thread, and getActivity() must still
                // return the host activity at that moment.
                getActivity().runOnUiThread(() ->
                        preference.setSummary(String.format(
                                getString(R.string.gesture_action_custom_app_dynamic),
                                item.getApplicationInfo().loadLabel(context.getPackageManager())
                        )));
            }
        };
        builder.setAdapter(adapter, listener);
        // Not cancelable, so the dialog closes only when a row is picked.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Handles a gesture's new action value and returns true, so the ListPreference saves it. For
     * "custom_app" the app picker appears later through the background task; for any other value
     * the summary is set at once.
     */
    public final boolean applyGestureAction(ListPreference pref, String prefNameKey, String prefValue) {
        if ("custom_app".equals(prefValue)) {
            // Static, so a second custom-app choice made before the picker opens replaces the key
            // the first one set.
            currentPrefKey = prefNameKey;
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(getString(R.string.backgrounded_dialog_loading));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            new LooperExecutor(LauncherModel.getWorkerLooper())
                    .execute(new AppLoadTask(this, pref));
        } else {
            // Non-custom values take their label resource from GestureLabels, so each value
            // offered by the list needs a label there.
            pref.setSummary(getString(GestureLabels.getLabelRes(prefValue)));
        }
        return true;
    }

    /**
     * Returns true if the app already holds a connected accessibility service; otherwise opens the
     * accessibility settings, shows a hint toast and returns false.
     */
    public static boolean requestAccessibilityService(Context context) {
        if (App.getInstance().accessibilityService == null) {
            // NEW_TASK is needed because the given context may not be an activity.
            context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Toast.makeText(context, R.string.accessibility_service_toast,
                    Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true if DeviceAdminHandler is already an active admin; otherwise starts the system's
     * add-admin screen with an explanation naming the app, and returns false.
     */
    public static boolean requestDeviceAdmin(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager)
                context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(
                context, DeviceAdminHandler.class);
        if (!devicePolicyManager.isAdminActive(componentName)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    String.format(context.getString(R.string.device_admin_request_desc),
                            context.getString(R.string.app_name)));
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Admin receiver that requestDeviceAdmin names as the component to activate.
     */
    public static class DeviceAdminHandler extends DeviceAdminReceiver {

        @Override
        public CharSequence onDisableRequested(Context context, Intent intent) {
            return String.format(context.getString(R.string.device_admin_request_desc),
                    context.getString(R.string.app_name));
        }
    }

    /**
     * Static entry point that opens the picker on a given fragment without holding a reference to
     * the showAppPicker method itself.
     */
    public static void showAppPickerFor(GesturesFragment fragment, ListPreference pref) {
        fragment.showAppPicker(pref);
    }
}
