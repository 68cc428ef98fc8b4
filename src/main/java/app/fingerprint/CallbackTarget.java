/*
 * A single no-argument callback whose execute method carries the work.
 */
package app.fingerprint;

/**
 * Something a CallbackRunnable executes.
 */
public interface CallbackTarget {
    void execute();
}
