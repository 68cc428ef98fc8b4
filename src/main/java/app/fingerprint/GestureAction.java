/*
 * Gesture action base: subclasses supply start and end; cancellation is off by default.
 */
package app.fingerprint;

public abstract class GestureAction {
    public GestureAction(GestureOwner owner) {
    }

    public abstract void start();

    public abstract void end();

    public boolean isCancelable() {
        return false;
    }

    public void cancel() {
    }
}
