/*
 * Restores purchases only after a successful connect, meaning code 0; any other code, and a
 * disconnect, lead to nothing.
 */
package app.fingerprint;

/** Restores the purchases once the connection to the store is made. */
public final class RestoreCallback implements BillingListener {

    private final BillingManager manager;

    public RestoreCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onResult(int responseCode) {
        if (responseCode == 0) {
            manager.restorePurchases();
        }
    }
}
