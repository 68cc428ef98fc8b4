/*
 * Wraps a byte array as a plain Iterator that yields each element boxed as a Byte, in order from
 * the public position cursor, which callers may read or reset.
 */
package app.fingerprint;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ByteIterator implements Iterator {
    public int position = 0;
    public final byte[] bytes;

    public ByteIterator(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean hasNext() {
        // Compares against the length directly, so a position moved past the end by hand still
        // reports more elements.
        return position != bytes.length;
    }

    @Override
    public Object next() {
        // Position advances only after a successful read, so a failed call leaves it unchanged and
        // signals exhaustion as NoSuchElementException.
        try {
            int p = position;
            Byte res = bytes[p];
            position = p + 1;
            return res;
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("The Bytes iterator does not support removing");
    }
}
