package app.fingerprint;

/**
 * A table read from raw bytes.
 */
public class ByteTable {
}
