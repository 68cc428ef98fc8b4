/*
 * Tests BillingManager under Robolectric against a faked store. storeResolves makes the billing
 * bind intent resolve, PlayBillingClient.TEST_PURCHASES supplies purchases, and Steps runs queued
 * work and opens settings. tearDown empties the purchase list and resets Steps, so no state leaks
 * between tests. Results are read through app.getMarker() and the locked preferences.
 */
package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.Steps;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Taken from the BillingConstants table rather than written out, so the asserts follow that
     * table.
     */
    private static final int PAID = BillingConstants.PAYMENT_STATUS[4];

    private final App app = App.getInstance();

    @After
    public void tearDown() {
        PlayBillingClient.TEST_PURCHASES.clear();
        Steps.reset();
    }

    private static String latestDialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle))
                .getText().toString();
    }

    /** Lets the store's billing service resolve and bind, as on a device with the store. */
    private void storeResolves() {
        // The intent and the ResolveInfo name the store's billing package and service, so the
        // package manager shadow resolves the bind.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
    }

    @Test
    public void restoreWithoutPurchaseUnlocksNothing() {
        // No store: the restore reconnects, billing stays unavailable and the marker stays unset.
        App.getManager().restorePurchases();
        // Steps.idle runs the queued main-thread work before the checks.
        Steps.idle();
        assertFalse(App.getManager().billingClient.isReady());
        // With no store, the marker must still equal 57895187; the asserts below check that a real
        // store answer changes it.
        assertEquals(57895187, app.getMarker());

        // The store answers without a purchase: unpaid is stored.
        storeResolves();
        // A new manager connects after the store has been made to resolve.
        BillingManager manager = new BillingManager(app);
        manager.startConnection(new RestoreCallback(manager));
        Steps.idle();

        assertNotEquals(57895187, app.getMarker());
        assertNotEquals(PAID, app.getMarker());
    }

    @Test
    public void givenPurchaseIsRefusedByTheServerAndStaysLocked() throws Exception {
        ValidationServer server = new ValidationServer();
        try {
            // commit() writes synchronously, so the URL is in place before billing starts.
            App.getSuperPrefs().edit().putString("validation_url", server.url()).commit();
            storeResolves();
            // The product id is built with StringCipher.decode. The order id is checked later in
            // the server's request.
            PlayBillingClient.TEST_PURCHASES.add(new StorePurchase("{\"orderId\":\"GPA.1234-5678\","
                    + "\"productId\":\"" + StringCipher.decode("tvqsfnf") + "\"}", "signature"));
            BillingManager manager = new BillingManager(app);
            manager.startConnection(new RestoreCallback(manager));
            // The server answers on another thread. The loop therefore alternates idling the
            // looper and sleeping, for at most 200 rounds of 50 ms (10 s), until the failure flag
            // appears.
            for (int i = 0; i < 200 && !App.getLockedPrefs().contains("pref_show_verification_failed"); i++) {
                Steps.idle();
                Thread.sleep(50);
            }

            // Exactly one validation request is sent, and it carries the order id.
            assertEquals(1, server.requests.size());
            assertTrue(server.requests.get(0).contains("GPA.1234-5678"));
            assertTrue(App.getLockedPrefs().getBoolean("pref_show_verification_failed", false));
            assertNotEquals(PAID, app.getMarker());

            // Settings shows the refusal once.
            Steps.openSettings();
            assertEquals(app.getString(R.string.plus_verification_failed_title), latestDialogTitle());
            // Clears the recorded dialogs, so the next check sees only dialogs opened after this
            // point.
            ShadowDialog.reset();
            Steps.openSettings();
            // Null means the second visit opened no dialog, so the refusal is shown only once.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.stop();
        }
    }
}
