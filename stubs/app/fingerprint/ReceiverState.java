// Stands in for Play Billing's broadcast receiver state (registered, and whom it tells).
package app.fingerprint;

public class ReceiverState {
    public boolean registered;
    public final PurchaseUpdateListener listener;

    public ReceiverState(PurchaseUpdateListener listener) {
        this.listener = listener;
    }
}
