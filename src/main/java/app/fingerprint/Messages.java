/*
 * Static helpers only; the private constructor prevents instances.
 */
package app.fingerprint;

/**
 * Small text and number helpers.
 */
public final class Messages {

    private Messages() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder withPrefix(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /** (a - b) * fraction + offset; with a = end, b = offset = start this is the linear step. */
    public static float interpolate(float a, float b, float fraction, float offset) {
        // For example, interpolate(10, 2, 0.5, 2) gives (10 - 2) * 0.5 + 2 = 6, halfway from 2 to
        // 10.
        return (a - b) * fraction + offset;
    }
}
