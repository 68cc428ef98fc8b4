/*
 * Holds one shared instance in a static field, null until assigned.
 */
package app.fingerprint;

/**
 * The provider shared by every check that is given none.
 */
public class DefaultProvider {
    public static DefaultProvider instance;
}
