/*
 * Wraps the given text in a new StringBuilder, ready for further appends.
 */
package common;

/**
 * Text helpers.
 */
public final class Strings {

    private Strings() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder start(String text) {
        return new StringBuilder().append(text);
    }
}
