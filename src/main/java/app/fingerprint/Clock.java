/*
 * One method that returns the current time as a long.
 */
package app.fingerprint;

/**
 * Tells the current time.
 */
public interface Clock {
    long now();
}
