/*
 * Packs the notice of an unrecognized fingerprint into a Runnable, so it can be posted rather than
 * called in place.
 */
package app.fingerprint;

/**
 * Reports a fingerprint that was not recognized to the session's client.
 */
public class FailureDispatchTask implements Runnable {
    public final FingerprintCallbackHandler handler;

    public FailureDispatchTask(FingerprintCallbackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.owner.client.onAuthenticationFailed();
    }
}
