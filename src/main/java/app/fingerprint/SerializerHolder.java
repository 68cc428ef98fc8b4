package app.fingerprint;

/**
 * The context handed along while a value is written.
 */
public interface SerializerHolder {
}
