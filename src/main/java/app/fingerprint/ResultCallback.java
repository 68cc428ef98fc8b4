/*
 * The callback that ResultSource.evaluateAsync calls with a CheckResult.
 */
package app.fingerprint;

/**
 * Receives the outcome of a check.
 */
public interface ResultCallback {
    void onResult(CheckResult result);
}
