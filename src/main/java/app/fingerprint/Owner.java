package app.fingerprint;

/**
 * The owner of an item.
 */
public interface Owner {
}
