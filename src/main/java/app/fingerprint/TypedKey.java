/*
 * Declares no members of its own; it extends Tagged with a type parameter.
 */
package app.fingerprint;

public interface TypedKey<R> extends Tagged {
}
