/*
 * Empty abstract class with no members, so it carries no state or behavior.
 */
package app.fingerprint;

public abstract class AbstractPlaceholder {
}
