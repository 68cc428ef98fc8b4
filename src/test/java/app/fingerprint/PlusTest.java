/*
 * Checks the Plus paywall and the licence check in App. One test follows a locked row into the
 * purchase dialog and through a purchase that fails for lack of a store. The other calls
 * checkProStatus in three states, in order, reading App.offline and the services that were
 * started. The states are: no network, the key package installed with no payment state recorded,
 * and after onStateChanged.
 */
package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.launcher3.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.providers.LauncherKeyService;

@RunWith(RobolectricTestRunner.class)
public class PlusTest {

    private final App app = App.getInstance();

    @After
    public void tearDown() {
        Steps.reset();
    }

    @Test
    public void withoutPlusMarkedOptionsLeadToThePurchaseWhichEndsInTheAppsMessage() {
        SettingsActivity settings = Steps.openSettings();
        PreferenceFragmentCompat home = Steps.home(settings);
        Preference getPlus = home.findPreference("get_plus");
        assertEquals(app.getString(R.string.home_category_get_plus_summary), getPlus.getSummary());
        // An unregistered user sees the get-plus row with its usual summary and the unregistered
        // text in its title.
        assertTrue(getPlus.getTitle().toString().contains(app.getString(R.string.home_category_get_plus_unregistered)));

        Preference typography = home.findPreference("tab_typography");
        assertEquals(app.getString(R.string.launcher_plus_required), typography.getSummary());
        typography.performClick();
        Steps.idle();
        // Tapping a locked tab keeps the home page in the container and opens the purchase dialog
        // instead of the page.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeSettingsFragment);

        AlertDialog purchase = Steps.latestDialog();
        Button buy = purchase.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.launcher_plus_dialog_buy), buy.getText().toString());
        buy.performClick();
        Steps.idle();
        // No store on the device: the purchase ends in the app's own message and nothing unlocks.
        assertEquals(app.getString(R.string.iap_error, 3), ShadowToast.getTextOfLatestToast());
        // Only PRO_VERIFIED counts as unlocked, so any other status returned here means the
        // purchase did not unlock anything.
        assertFalse(Utilities.isProApp() == Utilities.PRO_VERIFIED);
    }

    @Test
    public void checkProStatusRecordsOfflineRefreshesOrRestartsTheKeyService() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, checkProStatus records the app as offline in the static
        // App.offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.checkProStatus();
        assertTrue(App.offline);

        // Cleared by hand because offline is static and the next calls would otherwise still see
        // it set.
        App.offline = false;
        PackageInfo key = new PackageInfo();
        key.packageName = "projekt.launcher.launcherkey";
        shadowOf(app.getPackageManager()).installPackage(key);
        app.checkProStatus();
        // The marker is still unset: the key service is left alone.
        assertNull(shadowOf(app).getNextStartedService());

        // Recording a payment state through onStateChanged sets the marker, so the next
        // checkProStatus starts LauncherKeyService.
        app.onStateChanged(BillingConstants.PAYMENT_STATUS[3]);
        app.checkProStatus();
        assertEquals(new ComponentName(app, LauncherKeyService.class),
                shadowOf(app).getNextStartedService().getComponent());
    }
}
