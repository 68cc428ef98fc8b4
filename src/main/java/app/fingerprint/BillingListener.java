/*
 * Callback for how a billing connection ends: a result code or a lost connection.
 */
package app.fingerprint;

/** Told how connecting to the store's billing service ended. */
public interface BillingListener {

    void onDisconnected();

    /** 0 when connected; otherwise the billing response code (3: billing unavailable). */
    void onResult(int responseCode);
}
