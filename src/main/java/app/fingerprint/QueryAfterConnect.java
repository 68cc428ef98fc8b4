/*
 * Listens for the billing connection. After a successful connect it asks the manager for product
 * details for the activity. Otherwise it hands the failure code, with a null purchase list, to the
 * manager's purchase-update path.
 */
package app.fingerprint;

import android.app.Activity;

/** Goes on with the purchase once connected; a failed connection ends in the app's message. */
public final class QueryAfterConnect implements BillingListener {

    private final BillingManager manager;
    private final Activity activity;

    public QueryAfterConnect(BillingManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onResult(int responseCode) {
        if (responseCode == 0) {
            manager.queryProductDetails(activity);
        } else {
            manager.onPurchasesUpdated(responseCode, null);
        }
    }
}
