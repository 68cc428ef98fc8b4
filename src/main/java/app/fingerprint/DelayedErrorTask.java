/*
 * Runs once and posts the stored error code and message through the handler. Only then does it
 * call cleanup on the handler's owner, so the error goes out before the session is torn down.
 */
package app.fingerprint;

/**
 * Reports an error once the dialog had time to show it, then ends the session.
 */
public class DelayedErrorTask implements Runnable {
    public final FingerprintCallbackHandler handler;
    public final int errorCode;
    public final CharSequence errString;

    public DelayedErrorTask(FingerprintCallbackHandler handler, int errorCode, CharSequence errString) {
        this.handler = handler;
        this.errorCode = errorCode;
        this.errString = errString;
    }

    @Override
    public void run() {
        handler.postErrorAsync(errorCode, errString);
        handler.owner.cleanup();
    }
}
