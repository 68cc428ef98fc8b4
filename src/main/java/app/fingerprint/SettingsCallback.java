/*
 * Marker interface that declares no methods for implementers to provide.
 */
package app.fingerprint;

public interface SettingsCallback {
}
