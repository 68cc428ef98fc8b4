package app.fingerprint;

/**
 * Thrown when no status snapshot can be had.
 */
public class SnapshotUnavailableException extends Exception {
}
