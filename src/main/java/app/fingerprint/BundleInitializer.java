package app.fingerprint;

/**
 * Base of the initializers.
 */
public abstract class BundleInitializer {
}
