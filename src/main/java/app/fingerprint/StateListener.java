package app.fingerprint;

/**
 * Told when a postponed enter transition starts.
 */
public interface StateListener {
}
