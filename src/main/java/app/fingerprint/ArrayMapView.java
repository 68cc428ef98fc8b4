package app.fingerprint;

import java.util.Map;

/**
 * A collection view over ArrayBackedStore. Its keysAndValues array holds pairs interleaved, with
 * the key at 2*i and the value at 2*i+1.
 */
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
    public int colIndexOfKey(Object obj) {
        return this.backingArray.indexOfKey(obj);
    }

    @Override
    public Object colGetEntry(int n, int n2) {
        // n2 selects key (0) or value (1). For example, n=3 and n2=1 read slot 7.
        return n2 == 0 ? this.backingArray.keyAt(n) : this.backingArray.valueAt(n);
    }

    @Override
    public Object colSetValue(int n, Object object) {
        // Writes the value slot directly instead of calling put, so keys and indexes stay
        // unchanged. The old value is returned.
        return this.backingArray.setValueAt(n, object);
    }

    @Override
    public void colClear() {
        this.backingArray.clear();
    }

    @Override
    public void colRemoveAt(int n) {
        this.backingArray.removeAt(n);
    }

    @Override
    public void colPut(Object object, Object object2) {
        this.backingArray.put(object, object2);
    }

    @Override
    public int colIndexOfValue(Object obj) {
        return this.backingArray.indexOfValue(obj);
    }

    @Override
    public Map colGetMap() {
        return this.backingArray;
    }
}
