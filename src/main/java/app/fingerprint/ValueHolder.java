/*
 * A mutable box with one public, unsynchronised field; value stays null until something assigns
 * it.
 */
package app.fingerprint;

/** A value that a callback may set after the holder was handed out. */
public final class ValueHolder {
    public Object value;
}
