package app.fingerprint;

/**
 * Owns the gesture a GestureAction follows.
 */
public interface GestureOwner {
}
