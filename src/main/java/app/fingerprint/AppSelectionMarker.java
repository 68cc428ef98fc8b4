/*
 * An empty interface: it declares no members, so implementing it adds no methods.
 */
package app.fingerprint;

public interface AppSelectionMarker {}
