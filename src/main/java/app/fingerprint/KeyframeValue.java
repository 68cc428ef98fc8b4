package app.fingerprint;

/**
 * The kind of value a keyframe holds.
 */
public class KeyframeValue {
}
