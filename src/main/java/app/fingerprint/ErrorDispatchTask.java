/*
 * Packs an error code and its message into a Runnable, so the report to the session's client can
 * be posted to an executor or handler instead of run in place.
 */
package app.fingerprint;

/**
 * Reports an authentication error to the session's client.
 */
public class ErrorDispatchTask implements Runnable {
    public final FingerprintCallbackHandler handler;
    public final int errorCode;
    public final CharSequence errString;

    public ErrorDispatchTask(FingerprintCallbackHandler handler, int errorCode, CharSequence errString) {
        this.handler = handler;
        this.errorCode = errorCode;
        this.errString = errString;
    }

    @Override
    public void run() {
        // The client is reached through the handler's owner when the task runs, not when it is
        // built.
        handler.owner.client.onAuthenticationError(errorCode, errString);
    }
}
