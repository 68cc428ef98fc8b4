/*
 * Checks two rows on the gestures settings page. The first is "open app" for the home button's
 * down gesture, which loads an app list, stores the picked package and updates the summary. The
 * second is the lock-screen mode, which sends the user to accessibility settings or asks for
 * device admin rights until an admin is active.
 */
package projekt.launcher.fragments.behaviour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import androidx.preference.ListPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class GesturesFragmentTest {
    /**
     * Kept so tests can read the intents it started and resolve its strings.
     */
    private SettingsActivity settings;

    @After
    public void tearDown() {
        Steps.reset();
        // currentPrefKey is static, so it is cleared to stop one test's pending choice from
        // reaching the next.
        GesturesFragment.currentPrefKey = null;
    }

    private GesturesFragment openGestures() {
        settings = Steps.openSettings();
        // Intents started while Settings opened are discarded, so getNextStartedActivity later
        // returns only those started by the listeners.
        shadowOf(settings).clearNextStartedActivities();
        return Steps.tab(settings, "tab_gestures");
    }

    @Test
    public void openAppPicksTheAppInTheListAndStoresItUnderThePackageKey() {
        Steps.installApp("com.example.clock", "Clock");
        // The home button's gesture needs no Plus.
        GesturesFragment page = openGestures();
        ListPreference home = page.findPreference("pref_home_down_action");

        home.performClick();
        Steps.idle();
        // Chooses the "custom_app" entry by its index in the list dialog's rows.
        Steps.chooseRow(home.findIndexOfValue("custom_app"));
        assertEquals("custom_app", home.getValue());
        // The loading dialog shown while the app list loads is kept so its dismissal can be
        // checked after Steps.idleModel.
        Dialog loading = page.loadingDialog;
        Steps.idleModel();
        assertFalse(loading.isShowing());

        // The app list: "none" first, then the installed app.
        Steps.chooseRow(1);
        // The package is stored under the action key with "action" replaced by "package".
        assertEquals("com.example.clock", App.getPrefs().getString("pref_home_down_package", null));
        assertEquals(settings.getString(R.string.gesture_action_custom_app_dynamic, "Clock"), home.getSummary());
        // Switching to another action replaces the app summary with that action's text.
        home.callChangeListener("settings");
        assertEquals(settings.getString(R.string.gesture_action_settings), home.getSummary());
    }

    @Test
    public void lockScreenModeAsksForTheAccessibilityServiceOrTheDeviceAdmin() {
        Steps.plus();
        ListPreference mode = openGestures().findPreference("pref_lock_screen_mode");
        assertEquals(3, mode.getEntries().length);

        // Choosing the accessibility mode is accepted, opens accessibility settings and shows a
        // toast.
        assertTrue(mode.callChangeListener("screen_lock_accessibility"));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(settings.getString(R.string.accessibility_service_toast), ShadowToast.getTextOfLatestToast());

        assertTrue(mode.callChangeListener("screen_lock_device_admin"));
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        // The admin request names GesturesFragment.DeviceAdminHandler as the admin component.
        assertEquals(GesturesFragment.DeviceAdminHandler.class.getName(), admin.getClassName());

        // Once the admin is active nothing more is asked.
        shadowOf(settings.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        assertTrue(mode.callChangeListener("screen_lock_device_admin"));
        // null means no further intent was started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
