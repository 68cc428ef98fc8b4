/*
 * ArrayMap with a linear lookup from value to index.
 */
package app.fingerprint;

import androidx.collection.ArrayMap;

import java.util.Objects;

/**
 * An ArrayMap that also finds the index of a value.
 */
public class ArrayBackedStore extends ArrayMap<Object, Object> {
    public int indexOfValue(Object value) {
        // Scans in index order, so with duplicate values the lowest index wins. Returns -1 when
        // absent. Objects.equals also allows null to be searched for.
        for (int i = 0; i < size(); i++) {
            if (Objects.equals(valueAt(i), value)) {
                return i;
            }
        }
        return -1;
    }
}
