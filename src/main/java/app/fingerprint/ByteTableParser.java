/*
 * Contract for turning a byte array into a ByteTable using the given byte order.
 */
package app.fingerprint;

import java.nio.ByteOrder;

public interface ByteTableParser {
    ByteTable parseTable(byte[] bytes, ByteOrder order);
}
