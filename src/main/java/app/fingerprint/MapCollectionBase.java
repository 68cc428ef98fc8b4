/*
 * An abstract base for map collection views. Subclasses supply the size, an entry by index and
 * offset, key and value index lookups, the backing map, and the put, set, remove and clear
 * operations.
 */
package app.fingerprint;

import java.util.Map;

/**
 * Collection views of a map, built on the col* operations a subclass supplies.
 */
public abstract class MapCollectionBase {
    public abstract int colGetSize();

    public abstract Object colGetEntry(int index, int offset);

    public abstract int colIndexOfKey(Object key);

    public abstract int colIndexOfValue(Object value);

    public abstract Map colGetMap();

    public abstract void colPut(Object key, Object value);

    public abstract Object colSetValue(int index, Object value);

    public abstract void colRemoveAt(int index);

    public abstract void colClear();
}
