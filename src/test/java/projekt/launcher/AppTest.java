/*
 * Checks the App start-up that Robolectric runs before each test: billing state, the night mode
 * taken from the theme preference and the crash handler, then the package and connectivity
 * broadcasts App receives. tearDown calls Steps.reset so that each test starts from a fresh shared
 * state.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fingerprint.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The Robolectric application is cast to App, so the manifest must name App as its application
     * class for any test here to run.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Steps.reset();
    }

    @Test
    public void startUpConnectsBillingUnpaidAndSetsTheNightMode() {
        // The billing manager already exists because start-up ran before any test code.
        assertNotNull(App.getManager());
        // No store on the device: billing is unavailable and nothing is unlocked.
        assertFalse(App.getManager().billingClient.isReady());
        assertEquals(57895187, app.getMarker());
        assertEquals(0, Utilities.isProApp());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // commit rather than apply writes the theme before onCreate runs again. With the light
        // theme stored and storage write granted, the repeated start-up turns night mode off and
        // installs CrashHandler as the default handler.
        App.getPrefs().edit().putString("pref_launcher_theme", "light_theme").commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void packageReceiverRestartsOnlyForItsPackages() {
        // The LauncherAppState instance is created before the broadcasts are sent. A package the
        // receiver does not watch leaves no alarm scheduled, while replacing a watched package
        // schedules one.
        LauncherAppState.getInstance(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        Steps.idle();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:ninja.sesame.app.edge")));
        Steps.idle();
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void connectivityReceiverSetsOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Steps.idle();
        assertTrue(App.offline);
    }
}
