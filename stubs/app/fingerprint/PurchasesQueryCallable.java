// Stands in for Play Billing's query of the purchases the store holds.
package app.fingerprint;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PurchasesQueryCallable implements Callable<PurchasesResult> {

    public PurchasesQueryCallable(PlayBillingClient client, String skuType) {
    }

    @Override
    public PurchasesResult call() {
        // Ignores the client and SKU type and asks no service, unlike Play Billing, which reads
        // the store's purchases.
        return new PurchasesResult(0, new ArrayList<>(PlayBillingClient.TEST_PURCHASES));
    }
}
