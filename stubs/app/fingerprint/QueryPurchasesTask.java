// Stands in for Play Billing's query of the purchase history, answered on the main thread.
package app.fingerprint;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class QueryPurchasesTask implements Callable<Void> {

    private final QueryPurchases callback;

    public QueryPurchasesTask(PlayBillingClient client, String skuType, QueryPurchases callback) {
        this.callback = callback;
    }

    @Override
    public Void call() {
        // Ignores the SKU type and asks no service, unlike Play Billing.
        List<StorePurchase> purchases = new ArrayList<>(PlayBillingClient.TEST_PURCHASES);
        new Handler(Looper.getMainLooper()).post(() -> callback.deliver(0, purchases));
        return null;
    }
}
