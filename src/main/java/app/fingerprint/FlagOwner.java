/*
 * A mutable flag object that several holders can share and set.
 */
package app.fingerprint;

/**
 * Holds a ready flag.
 */
public class FlagOwner {
    public boolean ready;
}
