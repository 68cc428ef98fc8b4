/*
 * Rebuilds ParcelableItem objects from a Parcel and sizes arrays for them.
 */
package app.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableItemCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return new ParcelableItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        // The new array starts with every slot null; a negative size throws
        // NegativeArraySizeException.
        return new ParcelableItem[size];
    }
}
