package projekt.launcher.fragments.behaviour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.fingerprint.BillingConstants;
import app.fingerprint.HomeSettingsFragment;
import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class GesturesFragmentTest {
    private ProjektLauncher launcher;
    private SettingsActivity settings;

    @After
    public void tearDown() {
        LauncherAppState.INSTANCE = null;
        GesturesFragment.currentPrefKey = null;
    }

    /** Starts the launcher, then Settings, and opens the page behind the given home-page tab. */
    public static Fragment open(SettingsActivity settings, String tab) {
        HomeSettingsFragment home = (HomeSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(HomeSettingsFragment.class.getName());
        home.findPreference(tab).performClick();
        idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private GesturesFragment openGestures() {
        launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(settings).clearNextStartedActivities();
        return (GesturesFragment) open(settings, "tab_gestures");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An installed app with a launcher activity. */
    public static void installApp(String pkg, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.applicationInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(pm.addActivityIfNotPresent(new ComponentName(pkg, activity.name))
                .getComponentName(), filter);
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activity, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    @Test
    public void openAppPicksTheAppThroughTheChooserAndStoresItUnderThePackageKey() {
        installApp("com.example.clock", "Clock");
        // The home button's gesture needs no Plus.
        ListPreference home = openGestures().findPreference("pref_home_down_action");

        assertTrue(home.callChangeListener("custom_app"));
        home.setValue("custom_app");
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        idle();
        assertFalse(loading.isShowing());
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActionChooserActivity.class.getName(), started.getComponent().getClassName());

        ActionChooserActivity chooser = Robolectric.buildActivity(ActionChooserActivity.class, started).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("com.example.clock", App.getPrefs().getString("pref_home_down_package", null));
        assertTrue(chooser.isFinishing());

        // Coming back to the page shows the chosen app; another action shows its own label.
        settings.onBackPressed();
        home = ((GesturesFragment) open(settings, "tab_gestures")).findPreference("pref_home_down_action");
        assertEquals(settings.getString(R.string.gesture_action_custom_app_dynamic, "Clock"), home.getSummary());
        home.callChangeListener("settings");
        assertEquals(settings.getString(R.string.gesture_action_settings), home.getSummary());
    }

    @Test
    public void lockScreenModeAsksForTheAccessibilityServiceOrTheDeviceAdmin() {
        App.getInstance().onStateChanged(BillingConstants.PAYMENT_STATUS[4]);
        ListPreference mode = openGestures().findPreference("pref_lock_screen_mode");
        assertEquals(3, mode.getEntries().length);

        assertTrue(mode.callChangeListener("screen_lock_accessibility"));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(settings.getString(R.string.accessibility_service_toast), ShadowToast.getTextOfLatestToast());

        assertTrue(mode.callChangeListener("screen_lock_device_admin"));
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(GesturesFragment.DeviceAdminHandler.class.getName(), admin.getClassName());

        // Once the admin is active nothing more is asked.
        shadowOf(settings.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        assertTrue(mode.callChangeListener("screen_lock_device_admin"));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void doubleTapOnTheHomeScreenRunsTheStoredAction() {
        installApp("com.example.clock", "Clock");
        launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        shadowOf(launcher).getNextStartedActivity();
        App.getPrefs().edit().putString("pref_double_tap_action", "custom_app")
                .putString("pref_double_tap_package", "com.example.clock").apply();
        doubleTap();
        assertEquals("com.example.clock", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        App.getPrefs().edit().putString("pref_double_tap_action", "none").apply();
        doubleTap();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    private void doubleTap() {
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            launcher.getWorkspace().onTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 300, 0));
            launcher.getWorkspace().onTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        }
        idle();
    }
}
