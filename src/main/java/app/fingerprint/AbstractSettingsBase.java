/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package app.fingerprint;

public abstract class AbstractSettingsBase {
}
