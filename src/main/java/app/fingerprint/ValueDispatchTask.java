package app.fingerprint;

/**
 * Sends the owner's stored result value to dispatchValue, or its fallback when the value is null.
 */
public class ValueDispatchTask implements Runnable {

    public final ResultReceiver owner;

    public ValueDispatchTask(final ResultReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing is dispatched until a result exists.
        if (owner.result == null) {
            return;
        }
        Object value = owner.result.value;
        if (value != null) {
            owner.dispatchValue(value);
        } else {
            owner.dispatchValue(owner.result.fallback);
        }
    }
}
