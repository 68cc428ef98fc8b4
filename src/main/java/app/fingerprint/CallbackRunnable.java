/*
 * Runnable adapter that calls execute on its CallbackTarget each time it is run.
 */
package app.fingerprint;

public class CallbackRunnable implements Runnable {
    public final CallbackTarget target;

    public CallbackRunnable(CallbackTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.execute();
    }
}
