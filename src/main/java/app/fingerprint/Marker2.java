/*
 * Declares an empty interface with no members or methods.
 */
package app.fingerprint;

public interface Marker2 {
}
