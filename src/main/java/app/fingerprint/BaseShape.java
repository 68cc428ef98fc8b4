/*
 * Abstract subclass of BundleInitializer that declares no members of its own.
 */
package app.fingerprint;

public abstract class BaseShape extends BundleInitializer {
}
