package app.fingerprint;

/**
 * Something that carries a tag.
 */
public interface Tagged {
}
