/*
 * Adds nothing to BundleInitializer and is abstract, so only its subclasses are ever instantiated.
 */
package app.fingerprint;

public abstract class InitializerBase extends BundleInitializer {
}
