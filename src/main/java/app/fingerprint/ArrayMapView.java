/*
 * Exposes an ArrayBackedStore through the col* hooks that MapCollectionBase calls, so the base
 * class's collection views read and change the store directly. Every hook forwards to the matching
 * store method with no checks or caching of its own.
 */
package app.fingerprint;

import java.util.Map;

public class ArrayMapView extends MapCollectionBase {
    public final ArrayBackedStore backingArray;

    public ArrayMapView(ArrayBackedStore backingArray) {
        super();
        this.backingArray = backingArray;
    }

    @Override
    public int colGetSize() {
        return this.backingArray.size();
    }

    @Override
    public int colIndexOfKey(Object key) {
        return this.backingArray.indexOfKey(key);
    }

    @Override
    public Object colGetEntry(int index, int offset) {
        // offset selects key (0) or value (1). For example, index=3 and offset=1 read slot 7.
        return offset == 0 ? this.backingArray.keyAt(index) : this.backingArray.valueAt(index);
    }

    @Override
    public Object colSetValue(int index, Object value) {
        return this.backingArray.setValueAt(index, value);
    }

    @Override
    public void colClear() {
        this.backingArray.clear();
    }

    @Override
    public void colRemoveAt(int index) {
        this.backingArray.removeAt(index);
    }

    @Override
    public void colPut(Object key, Object value) {
        this.backingArray.put(key, value);
    }

    @Override
    public int colIndexOfValue(Object value) {
        return this.backingArray.indexOfValue(value);
    }

    /**
     * Returns the store object itself, so a change made through the map and one made through the
     * collection views land in the same data.
     */
    @Override
    public Map colGetMap() {
        return this.backingArray;
    }
}
