/*
 * Two fixed outcomes; CheckResult has no fields, so they differ only by identity.
 */
package app.fingerprint;

/**
 * The fixed check outcomes.
 */
public class CheckResults {
    public static final CheckResult UNAVAILABLE = new CheckResult();
    public static final CheckResult RETRY_NEEDED = new CheckResult();
}
