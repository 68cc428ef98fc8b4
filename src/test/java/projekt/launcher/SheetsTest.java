/*
 * Exercises the two sheets that a dock icon's long-press popup opens, App info and Edit, and the
 * double-tap gesture on the home screen. addApp installs each package with a real temporary APK
 * and data folder, so the info sheet can measure and hash files. startLauncher makes AsyncTask
 * work run inline, so each sheet is filled before it is read. Preferences written to
 * App.getPrefs() after start-up steer the double-tap action at tap time.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherState;
import com.android.launcher3.popup.PopupContainerWithArrow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import projekt.launcher.fragments.behaviour.GesturesFragment;
import projekt.launcher.utils.services.ProjektAccessibilityService;
import projekt.launcher.views.AppInfoBottomSheet;
import projekt.launcher.views.EditBottomSheet;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The launcher provider held by LauncherAppState is closed before Steps.reset clears the
        // shared state.
        LauncherAppState.INSTANCE.mLauncherProvider.close();
        Steps.reset();
    }

    /** Installs a package with one launcher activity (labelled by the package name), a 5-byte APK and 3000 bytes of data. */
    private ComponentName addApp(String pkg, String installer, int flags) throws Exception {
        // The APK holds the five bytes of "hello" and the data folder one 3000-byte file. The info
        // sheet reports these as "App: 5 B, data: 2.9 KiB", since 3000 / 1024 ≈ 2.93.
        File apk = File.createTempFile("base", ".apk");
        Files.write(apk.toPath(), "hello".getBytes());
        File data = Files.createTempDirectory("data").toFile();
        Files.write(new File(data, "prefs").toPath(), new byte[3000]);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.2";
        pi.versionCode = 12;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Only com.android.vending gets a label. The other packages have none, and the model
        // checks expect their titles to be the package name.
        pi.applicationInfo.nonLocalizedLabel = pkg.equals("com.android.vending") ? "Play Store" : null;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.dataDir = data.getPath();
        shadowOf(context.getPackageManager()).installPackage(pi);
        // The installer may be null, an empty string, or the package itself; the tests use each
        // case to select a different install-source text.
        context.getPackageManager().setInstallerPackageName(pkg, installer);
        // Returns the launchable component that the dock shows, which tests later use to clear its
        // launch entry or to build hide entries.
        return Steps.launchable(Steps.addActivity(pkg, pkg + ".Main", null));
    }

    private static ProjektLauncher startLauncher() {
        // AsyncTask work now runs inline on the calling thread, so work started during launch or
        // by a sheet finishes before the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Steps.idleModel();
        return launcher;
    }

    private static List<String> modelTitles() {
        List<String> titles = new ArrayList<>();
        // Titles come in the model's order; hidden apps and the launcher itself must not appear
        // among them.
        for (AppInfo app : LauncherAppState.INSTANCE.mModel.getAllApps()) {
            titles.add(String.valueOf(app.title));
        }
        return titles;
    }

    /** The package's icon on the dock's first page. */
    private static View dockIcon(ProjektLauncher launcher, String pkg) {
        ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.hotseat_pages)).getChildAt(0);
        int index = 0;
        // Icons are matched by the package of the AppInfo in their tag. The package must be on the
        // first page, otherwise the loop runs past the last child.
        while (!((AppInfo) page.getChildAt(index).getTag()).componentName.getPackageName().equals(pkg)) {
            index++;
        }
        return page.getChildAt(index);
    }

    /** Long-presses the package's dock icon, taps the popup's row (0 App info, 1 Edit) and returns the sheet. */
    private static View openSheet(ProjektLauncher launcher, String pkg, int row) {
        assertTrue(dockIcon(launcher, pkg).performLongClick());
        // Popup row 0 opens App info and row 1 opens Edit. After idling, the sheet is the drag
        // layer's newest child.
        PopupContainerWithArrow.getOpen(launcher).getChildAt(row).performClick();
        Steps.idle();
        ViewGroup dragLayer = launcher.getDragLayer();
        return dragLayer.getChildAt(dragLayer.getChildCount() - 1);
    }

    private static String summary(View sheet, int rowId) {
        View row = sheet.findViewById(rowId);
        // A hidden row gives null, so a test can assert that the row is absent.
        return row.getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(android.R.id.summary)).getText().toString() : null;
    }

    @Test
    public void appInfoSheetShowsInstallerVersionSizesAndMd5AndUninstalls() throws Exception {
        addApp("com.android.vending", null, ApplicationInfo.FLAG_SYSTEM);
        ComponentName notes = addApp("com.example.notes", "com.android.vending", 0);
        ProjektLauncher launcher = startLauncher();

        View sheet = openSheet(launcher, "com.example.notes", 0);
        assertTrue(sheet instanceof AppInfoBottomSheet);
        assertEquals("com.example.notes", ((TextView) sheet.findViewById(R.id.packageName)).getText().toString());
        // The store package installed the app, so the row shows the store's label. The fingerprint
        // is the MD5 of the five APK bytes, and the version is versionName with versionCode in
        // brackets.
        assertEquals("Play Store", summary(sheet, R.id.installed_by));
        assertEquals("1.2 (12)", summary(sheet, R.id.version));
        assertEquals("5d41402abc4b2a76b9719d911017c592", summary(sheet, R.id.fingerprint));
        assertEquals("App: 5 B, data: 2.9 KiB", summary(sheet, R.id.storage));

        // The installer row opens the store's details page for the package. It still does so after
        // clearIntentFilterForActivity has removed the app's launch entry.
        sheet.findViewById(R.id.installed_by).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes",
                shadowOf(launcher).getNextStartedActivity().getDataString());
        // Without a launch intent the store's page opens all the same.
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(notes);
        openSheet(launcher, "com.example.notes", 0).findViewById(R.id.installed_by).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes",
                shadowOf(launcher).getNextStartedActivity().getDataString());
        sheet = openSheet(launcher, "com.example.notes", 0);
        // Uninstall fires ACTION_DELETE with the package URI and detaches the sheet from the drag
        // layer.
        sheet.findViewById(R.id.uninstall).performClick();
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        assertNull(sheet.getParent());
    }

    @Test
    public void appInfoSheetNamesTheInstallSourceAndHidesUninstallForSystemApps() throws Exception {
        // Three install sources: a system app with no installer, a package with an empty installer
        // name, and a package that names itself as installer.
        addApp("com.example.clock", null, ApplicationInfo.FLAG_SYSTEM);
        addApp("com.example.sideloaded", "", 0);
        addApp("com.example.self", "com.example.self", 0);
        // With component names shown, the package row shows the flattened component rather than
        // the package alone.
        App.getPrefs().edit().putBoolean("show_component_names_in_info", true).apply();
        ProjektLauncher launcher = startLauncher();

        View sheet = openSheet(launcher, "com.example.clock", 0);
        // A system app reads as preinstalled and has no uninstall button. An empty installer reads
        // as a file or ADB install and keeps the button. A self-installer leaves the row hidden.
        assertEquals("Preinstalled with the system", summary(sheet, R.id.installed_by));
        assertEquals(View.GONE, sheet.findViewById(R.id.uninstall).getVisibility());
        assertEquals("com.example.clock/com.example.clock.Main",
                ((TextView) sheet.findViewById(R.id.packageName)).getText().toString());
        sheet = openSheet(launcher, "com.example.sideloaded", 0);
        assertEquals("Installed from a file or over ADB", summary(sheet, R.id.installed_by));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.uninstall).getVisibility());
        sheet = openSheet(launcher, "com.example.self", 0);
        assertNull(summary(sheet, R.id.installed_by));
    }

    @Test
    public void editSheetRenamesHidesAndResets() throws Exception {
        addApp("com.example.notes", null, 0);
        ComponentName mail = addApp("com.example.mail", null, 0);
        ProjektLauncher launcher = startLauncher();

        View sheet = openSheet(launcher, "com.example.notes", 1);
        ((EditText) sheet.findViewById(R.id.title)).setText("Jottings");
        ((EditBottomSheet) sheet).close(false);
        // After close(false), idleModel lets the rename reach the model, and the dock icon's
        // content description then shows the new title.
        Steps.idleModel();
        assertEquals("Jottings", dockIcon(launcher, "com.example.notes").getContentDescription().toString());
        sheet = openSheet(launcher, "com.example.mail", 1);
        // Hide adds the mail component's flattened name to the all_apps_hide set, after which the
        // model holds only the renamed notes app.
        sheet.findViewById(R.id.hide).performClick();
        ((EditBottomSheet) sheet).close(false);
        Steps.idleModel();
        assertTrue(App.getPrefs().getStringSet("all_apps_hide", null).contains(mail.flattenToString()));
        assertEquals(Collections.singletonList("Jottings"), modelTitles());

        sheet = openSheet(launcher, "com.example.notes", 1);
        // The sheet reopens with the saved title. Tapping the icon while no icon pack is installed
        // only shows a toast.
        assertEquals("Jottings", ((EditText) sheet.findViewById(R.id.title)).getText().toString());
        sheet.findViewById(R.id.app_icon).performClick();
        assertEquals("No icon pack is installed", ShadowToast.getTextOfLatestToast());
        // Reset puts the package-name title back in the field. After closing, both the model and
        // the dock icon use that title again.
        sheet.findViewById(R.id.reset).performClick();
        assertEquals("com.example.notes", ((EditText) sheet.findViewById(R.id.title)).getText().toString());
        ((EditBottomSheet) sheet).close(false);
        Steps.idleModel();
        assertEquals(Collections.singletonList("com.example.notes"), modelTitles());
        assertEquals("com.example.notes", dockIcon(launcher, "com.example.notes").getContentDescription().toString());
    }

    @Test
    public void hiddenAppsAndTheLauncherAreLeftOutOfTheModel() throws Exception {
        ComponentName notes = addApp("com.example.notes", null, 0);
        ComponentName feed = addApp("com.example.feed", null, 0);
        addApp("com.example.mail", null, 0);
        // The launcher's own activity is also listed, but it must stay out of the model, like the
        // apps in all_apps_hide and all_dashboards_hide.
        Steps.addActivity(context.getPackageName(), ProjektLauncher.class.getName(), null);
        App.getPrefs().edit().putStringSet("all_apps_hide", Collections.singleton(notes.flattenToString()))
                .putStringSet("all_dashboards_hide", Collections.singleton(feed.flattenToString())).apply();
        startLauncher();
        assertEquals(Collections.singletonList("com.example.mail"), modelTitles());
    }

    private static void doubleTap(ProjektLauncher launcher) {
        ViewGroup dragLayer = launcher.getDragLayer();
        float x = dragLayer.getWidth() / 2f, y = dragLayer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Each row is {down-time offset, event-time offset, action}, in ms from t. This gives two
        // 50 ms taps at the drag layer's centre, with the second down 100 ms after the first up.
        // Idling afterwards runs whatever the gesture posted.
        int[][] events = {{0, 0, MotionEvent.ACTION_DOWN}, {0, 50, MotionEvent.ACTION_UP},
                {150, 150, MotionEvent.ACTION_DOWN}, {150, 200, MotionEvent.ACTION_UP}};
        for (int[] e : events) {
            dragLayer.dispatchTouchEvent(MotionEvent.obtain(t + e[0], t + e[1], e[2], x, y, 0));
        }
        Steps.idle();
    }

    @Test
    public void doubleTapOpensTheStoredAppOrDoesNothing() {
        Steps.installApp("com.example.clock", "Clock");
        ProjektLauncher launcher = startLauncher();
        // Discards one started activity left over from launch, so the next read returns the one
        // the double tap started.
        shadowOf(launcher).getNextStartedActivity();
        // The action is set after start-up, and a later tap with "none" starts nothing, which
        // shows that the preference is read on each double tap.
        App.getPrefs().edit().putString("pref_double_tap_action", "custom_app")
                .putString("pref_double_tap_package", "com.example.clock").apply();
        doubleTap(launcher);
        assertEquals("com.example.clock", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        App.getPrefs().edit().putString("pref_double_tap_action", "none").apply();
        doubleTap(launcher);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    private static ProjektLauncher launcherLockingThrough(String mode) {
        // The preferences are written after the launcher has started; mode selects locking through
        // either the accessibility service or the device admin.
        ProjektLauncher launcher = startLauncher();
        App.getPrefs().edit().putString("pref_double_tap_action", "lock_screen")
                .putString("pref_lock_screen_mode", mode).apply();
        return launcher;
    }

    @Test
    public void doubleTapLocksTheScreenThroughTheAccessibilityServiceOrTheDeviceAdmin() {
        ProjektLauncher launcher = launcherLockingThrough("screen_lock_accessibility");
        // Once connected, the service receives the lock-screen global action exactly once from the
        // double tap.
        ProjektAccessibilityService service = Robolectric.setupService(ProjektAccessibilityService.class);
        service.onServiceConnected();
        doubleTap(launcher);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN),
                shadowOf(service).getGlobalActionsPerformed());

        // In device-admin mode without an active admin, the tap asks to add one and leaves the
        // keyguard unlocked. Once DeviceAdminHandler is active, the same tap locks it.
        App.getPrefs().edit().putString("pref_lock_screen_mode", "screen_lock_device_admin").apply();
        doubleTap(launcher);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(launcher).getNextStartedActivity().getAction());
        KeyguardManager keyguard = launcher.getSystemService(KeyguardManager.class);
        assertFalse(keyguard.isKeyguardLocked());
        shadowOf(launcher.getSystemService(DevicePolicyManager.class)).setActiveAdmin(
                new ComponentName(launcher, GesturesFragment.DeviceAdminHandler.class));
        doubleTap(launcher);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void doubleTapDoesNothingInAllAppsAndAsksForTheServiceWhenItIsOff() {
        ProjektLauncher launcher = launcherLockingThrough("screen_lock_accessibility");
        ServiceController<ProjektAccessibilityService> controller =
                Robolectric.buildService(ProjektAccessibilityService.class).create();
        controller.get().onServiceConnected();
        // In the all-apps state the double tap performs no action.
        launcher.setState(LauncherState.ALL_APPS);
        doubleTap(launcher);
        assertTrue(shadowOf(controller.get()).getGlobalActionsPerformed().isEmpty());

        launcher.setState(LauncherState.NORMAL);
        // Destroying the service clears App's reference to it. A tap then performs no action and
        // opens the accessibility settings instead.
        controller.destroy();
        assertNull(App.getInstance().accessibilityService);
        doubleTap(launcher);
        assertTrue(shadowOf(controller.get()).getGlobalActionsPerformed().isEmpty());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
