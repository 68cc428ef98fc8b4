/*
 * A Runnable that calls the callback's onFailed when run, so the failure can be handed to any
 * executor or handler.
 */
package app.fingerprint;

/**
 * Tells the callback that the font could not be loaded.
 */
public class NotifyFailedRunnable implements Runnable {
    public final FontResultCallback callback;
    public final int reason;

    public NotifyFailedRunnable(FontResultCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onFailed();
    }
}
