/*
 * A single operation that releases every listener in the group at once.
 */
package app.fingerprint;

/**
 * A group of listeners that can be released together.
 */
public interface ListenerGroup {
    void releaseAll();
}
