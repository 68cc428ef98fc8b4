/*
 * Handles the store's answer to a product query. On success with at least one product, the billing
 * client starts a purchase of the first one. Otherwise the code goes to the manager's
 * onPurchasesUpdated with no purchases.
 */
package app.fingerprint;

import android.app.Activity;

import java.util.List;

/** Starts buying the product the store lists; any other answer ends in the app's message. */
public final class ProductQueryCallback {

    private final BillingManager manager;
    private final Activity activity;

    public ProductQueryCallback(BillingManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public void onProductsResult(int responseCode, List<String> products) {
        // A code of 0 with a null or empty list still counts as a failure and is reported as 4, so
        // onPurchasesUpdated never receives 0 from here.
        if (responseCode == 0 && products != null && !products.isEmpty()) {
            BillingManager.getBillingClient(manager).launchBillingFlow(activity, products.get(0));
        } else {
            // 4: the product is not offered.
            manager.onPurchasesUpdated(responseCode == 0 ? 4 : responseCode, null);
        }
    }
}
