/*
 * When run, calls onAuthenticationSuccessful on the handler owner's client, on whichever thread
 * runs the task.
 */
package app.fingerprint;

/**
 * Reports a successful authentication to the session's client.
 */
public class SuccessDispatchTask implements Runnable {
    public final FingerprintCallbackHandler handler;
    public final AuthenticationOutcome outcome;

    public SuccessDispatchTask(FingerprintCallbackHandler handler, AuthenticationOutcome outcome) {
        this.handler = handler;
        this.outcome = outcome;
    }

    @Override
    public void run() {
        handler.owner.client.onAuthenticationSuccessful();
    }
}
