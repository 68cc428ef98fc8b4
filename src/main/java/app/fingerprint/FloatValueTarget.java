/*
 * A single-method target, so a lambda can take the float when it is ready.
 */
package app.fingerprint;

/**
 * Takes a float value once the composition has loaded.
 */
public interface FloatValueTarget {
    void setValue(float value);
}
