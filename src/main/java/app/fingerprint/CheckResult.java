package app.fingerprint;

/**
 * The outcome of a check.
 */
public class CheckResult {
}
