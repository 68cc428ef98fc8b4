// Stands in for Play Billing's answer when a purchase history query times out (-3).
package app.fingerprint;

public class PurchaseQueryTimeoutCallback implements Runnable {

    private final QueryPurchases callback;

    public PurchaseQueryTimeoutCallback(PlayBillingClient client, QueryPurchases callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.deliver(-3, null);
    }
}
