/*
 * Runnable that sets its FlagOwner's ready field to true when run.
 */
package app.fingerprint;

public class SetFlagRunnable implements Runnable {
    public final FlagOwner target;

    public SetFlagRunnable(FlagOwner target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.ready = true;
    }
}
