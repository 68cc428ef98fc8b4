/*
 * Every evaluation goes through evaluateNow. evaluateAsync runs on the caller's thread, so its
 * callback has already fired when it returns.
 */
package app.fingerprint;

/**
 * Evaluates a check against a status snapshot.
 */
public class ResultSource {
    public DefaultProvider provider;
    public FlagSet flags;
    public StatusSnapshot snapshot;

    public CheckResult evaluate() {
        return evaluateNow();
    }

    public CheckResult evaluateNow() {
        return CheckResults.UNAVAILABLE;
    }

    public void evaluateAsync(ResultCallback callback) {
        callback.onResult(evaluate());
    }
}
