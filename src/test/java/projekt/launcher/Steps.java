/*
 * Shared steps for the Robolectric tests. They run queued work on the model worker and the main
 * thread, clear static state between tests, bind the recents service, open Settings and its pages,
 * tap dialog rows, and register fake apps with the shadow package manager and LauncherApps. Most
 * steps end with idle() so that posted work has run before the caller asserts. reset() has to run
 * after every test. settings() decides whether to start the launcher by reading
 * LauncherAppState.INSTANCE, which would otherwise carry over from one test into the next.
 */
package projekt.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.quickstep.TouchInteractionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.fingerprint.BillingConstants;
import app.fingerprint.HomeSettingsFragment;
import app.fingerprint.OverlayServiceBinder;
import projekt.launcher.activities.SettingsActivity;

/** What the tests do on the device before they check a job: start the launcher and Settings, install an app. */
public final class Steps {
    /**
     * Holds only static steps, so it is never instantiated.
     */
    private Steps() {
    }

    /** Runs what waits on the main thread. */
    public static void idle() {
        // A paused main looper runs only the tasks that are due now. It does not move the clock,
        // so delayed posts still wait until a test advances time itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what waits on the model's worker thread, then on the main thread. */
    public static void idleModel() {
        // The worker runs first because what it finishes is posted back to the main thread, and
        // the idle() that follows runs those posts.
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        idle();
    }

    /** Clears what the launcher and Settings leave in static fields. */
    public static void reset() {
        // Nulling this makes the next settings() start the launcher again instead of reusing the
        // app state of an earlier test.
        LauncherAppState.INSTANCE = null;
        ProjektLauncher.pendingFragmentLoad = false;
        SettingsActivity.preferenceFragments.clear();
        App.offline = false;
        // The call is made on a new instance with a null intent, so no bound service is needed to
        // reach it.
        new TouchInteractionService().onUnbind(null);
        OverlayServiceBinder.instance = null;
    }

    /** Binds the recents service as the system does (its action, resolved in the manifest) and returns its binder. */
    public static TouchInteractionService.OverviewProxy bindRecents() {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous connection store the binder, because a captured
        // local must be effectively final.
        IBinder[] bound = new IBinder[1];
        // The action together with this package restricts resolution to the service this app
        // declares in its manifest. BIND_AUTO_CREATE creates the service if it is not running.
        app.bindService(new Intent("android.intent.action.QUICKSTEP_SERVICE").setPackage(app.getPackageName()),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        bound[0] = service;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        // The connection callback is delivered through the main looper, so without this idle
        // bound[0] would still be null when read.
        idle();
        // This is null if nothing was bound. It throws ClassCastException if the binder is of
        // another type.
        return (TouchInteractionService.OverviewProxy) bound[0];
    }

    /** Gives the Plus purchase (only a test's own call may). */
    public static void plus() {
        // Feeds the fifth entry of BillingConstants.PAYMENT_STATUS into the app's state callback,
        // the same path a real purchase result would take.
        App.getInstance().onStateChanged(BillingConstants.PAYMENT_STATUS[4]);
    }

    /** The launcher (unless it runs already), then Settings started with this intent. */
    public static ActivityController<SettingsActivity> settings(Intent intent) {
        // Settings finishes at once when the launcher has not run, as a test in
        // SettingsActivityTest shows, so the launcher is built and set up first.
        if (LauncherAppState.INSTANCE == null) {
            Robolectric.buildActivity(ProjektLauncher.class).setup();
        }
        // setup() takes the activity through create, start and resume. The idle that follows
        // commits the fragment transactions it posted.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        idle();
        return settings;
    }

    public static SettingsActivity openSettings() {
        // Passes a null intent and returns the live activity instead of its controller.
        return settings(null).get();
    }

    public static HomeSettingsFragment home(SettingsActivity settings) {
        // The home page is added under its class name as the tag. This returns null when Settings
        // was opened straight into another page.
        return (HomeSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(HomeSettingsFragment.class.getName());
    }

    /** Taps the home page's tab and returns the page shown then. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(SettingsActivity settings, String key) {
        // Clicks the row through the preference itself, so the row's own click listener decides
        // which page opens.
        home(settings).findPreference(key).performClick();
        idle();
        // T is chosen by the caller. A wrong type fails with ClassCastException at the call site,
        // not here.
        return (T) settings.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static AlertDialog latestDialog() {
        // Throws ClassCastException if the latest dialog is not an androidx AlertDialog, and
        // returns null if no dialog has been shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a row of the latest list dialog. */
    public static void chooseRow(int row) {
        ListView list = latestDialog().getListView();
        // A row view is built from the adapter and clicked with its position used as both the
        // position and the id. For example, row 2 is clicked as position 2, id 2.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** An installed app with the launcher activity pkg.Main. */
    public static ComponentName installApp(String pkg, String label) {
        // The package and its application share the label, so both the package manager and the
        // launcher report the same name. For example, installApp("com.other.home", "Other Home")
        // yields the component com.other.home/com.other.home.Main.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        return launchable(addActivity(pkg, pkg + ".Main", label));
    }

    /** Gives the activity the launcher's intent filter, so the package has a launch intent. */
    public static ComponentName launchable(ComponentName main) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // ACTION_MAIN with CATEGORY_LAUNCHER is the filter the package manager matches when
        // building a launch intent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is added only if it is missing, so calling this on an activity from
        // addActivity does not replace it.
        pm.addIntentFilterForActivity(pm.addActivityIfNotPresent(main).getComponentName(), filter);
        return main;
    }

    /** A launcher activity that LauncherApps lists. */
    public static ComponentName addActivity(String pkg, String name, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = name;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.applicationInfo.nonLocalizedLabel = label;
        // LauncherActivityInfo has no public constructor, so it is built through reflection around
        // an internal info with the incremental-install state given here and the current user.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activity, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())));
        // Registers the activity with the shadow LauncherApps under the current user, the user the
        // launcher queries for its app list.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
        return info.getComponentName();
    }
}
