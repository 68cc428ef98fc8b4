/*
 * Drives the Integrations page and two smaller settings pages through Robolectric, checking that
 * each row either writes the preference key the launcher reads or launches the expected intent.
 * Every test builds SettingsActivity through the Steps helpers, so tearDown resets them and one
 * test's installed packages cannot reach the next. The feed test depends on its order of steps. It
 * first checks the page with nothing installed, then installs both packages and cycles pause and
 * resume so the page sees them, and only then exercises the enabled paths.
 */
package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class IntegrationsFragmentTest {

    @After
    public void tearDown() {
        // Runs after every test, so apps installed with installApp and other state set through
        // Steps do not carry over into the next test.
        Steps.reset();
    }

    /**
     * Opens Settings with the given intent (null for a plain launch) and clears the activities
     * queued while it started. Later getNextStartedActivity calls then return only what the test's
     * own clicks launched.
     */
    private static ActivityController<SettingsActivity> settings(Intent intent) {
        ActivityController<SettingsActivity> controller = Steps.settings(intent);
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    @Test
    public void feedAndSesameOptionsFollowWhatIsInstalled() {
        ActivityController<SettingsActivity> controller = settings(null);
        SettingsActivity activity = controller.get();
        IntegrationsFragment page = Steps.tab(activity, "tab_integrations");

        // Without the Google app the feed can't be switched on: its install dialog shows instead.
        page.minusOneEnabledPref.performClick();
        assertFalse(page.minusOneEnabledPref.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.minusOneThemePref.isVisible());
        assertFalse(page.sesameConfigPref.isVisible());
        // With the package absent, the install row opens its store listing, which is read back as
        // the data string of the next started activity.
        page.sesameInstallPref.performClick();
        assertEquals("market://details?id=ninja.sesame.app.edge",
                shadowOf(activity).getNextStartedActivity().getDataString());

        Steps.installApp("com.google.android.googlequicksearchbox", "Google");
        Steps.installApp("ninja.sesame.app.edge", "Sesame");
        // Pausing and resuming makes the page re-check which packages are present: the install row
        // becomes disabled, and the config and switch rows become usable.
        controller.pause().resume();
        assertFalse(page.sesameInstallPref.isEnabled());
        // Now the click goes through, stores pref_enable_minus_one and reveals the theme row that
        // depends on it.
        page.minusOneEnabledPref.performClick();
        assertTrue(App.getPrefs().getBoolean("pref_enable_minus_one", false));
        assertTrue(page.minusOneThemePref.isVisible());
        page.sesameConfigPref.performClick();
        Intent config = shadowOf(activity).getNextStartedActivity();
        assertEquals("ninja.sesame.app.action.CONFIG_INTEGRATION", config.getAction());
        assertEquals("ninja.sesame.app.edge", config.getPackage());
        // Each switch must be visible. Reading back with a default of true proves a single click
        // wrote false, not that the key was simply left unset.
        for (SwitchPreference sesame : new SwitchPreference[]{page.sesameLongpressEnabledPref,
                page.sesameSearchEnabledPref, page.sesameWorkspaceSearchEnabledPref}) {
            assertTrue(sesame.isVisible());
            sesame.performClick();
            assertFalse(App.getPrefs().getBoolean(sesame.getKey(), true));
        }
    }

    @Test
    public void sesameConfigIntentOpensIntegrationsAndOffersItsGesture() {
        Steps.installApp("ninja.sesame.app.edge", "Sesame");
        // The config action with first_run set must route Settings straight to the Integrations
        // page instead of home, which Steps.home returning null confirms.
        SettingsActivity activity = settings(new Intent("ninja.sesame.app.action.CONFIG_INTEGRATION")
                .putExtra("first_run", true)).get();
        // Lets the fragment transaction that shows the page commit before the container is read.
        Steps.idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof IntegrationsFragment);
        assertTrue(page.getArguments().getBoolean("first_run"));
        assertEquals("Integrations", activity.titleView.getText().toString());
        assertNull(Steps.home(activity));
        // The first-run dialog offers a gesture, and accepting it stores sesame_search as the home
        // swipe-down action.
        Steps.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertEquals("sesame_search", App.getPrefs().getString("pref_home_down_action", null));
    }

    @Test
    public void animationsAndDebuggingPagesStoreWhatTheLauncherReads() {
        SettingsActivity activity = settings(null).get();
        Steps.<AnimationsFragment>tab(activity, "tab_animations").findPreference("pref_animate_return_to_home").performClick();
        assertFalse(App.getPrefs().getBoolean("pref_animate_return_to_home", true));
        // Returns to the home list so the second tab is opened from there, as a user would.
        activity.onBackPressed();
        Steps.<DebuggingFragment>tab(activity, "tab_debugging").findPreference("show_component_names_in_info").performClick();
        assertTrue(App.getPrefs().getBoolean("show_component_names_in_info", false));
    }
}
