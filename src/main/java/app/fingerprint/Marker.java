package app.fingerprint;

/**
 * A marker interface with no members; implementing it only tags a type.
 */
public interface Marker {
}
