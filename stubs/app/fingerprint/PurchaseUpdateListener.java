// Stands in for Play Billing's PurchasesUpdatedListener.
package app.fingerprint;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(int responseCode, List<StorePurchase> purchases);
}
